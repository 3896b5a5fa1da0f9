package ws.alnodex.nodes.extraction.location.waypointrenderer;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;

import org.jdesktop.swingx.JXMapViewer;

import ws.alnodex.nodes.extraction.location.InfoWaypoint;

/**
 * Draws an oval on the screen with the same color as the {@code InfoWaypoint}.
 * 
 */
public class CircleWaypointRenderer extends InfoWaypointRenderer {

    @Override
    protected void paint(Graphics2D g, JXMapViewer map, InfoWaypoint waypoint) {
        // The shape is built around the origin, so the graphics context is expected to be
        // translated to the waypoint's screen position already.
        Shape shape = getShape(g, waypoint);
        g.setStroke(new BasicStroke(4.0f));

        if (waypoint.isSelected()) {
            g.setPaint(SELECTED_COLOR);
            g.draw(shape);
        } else if (waypoint.isHilited()) {
            g.setPaint(HILITED_COLOR);
            g.draw(shape);
        }
        // The fill comes after the border so it covers the inner half of the 4px stroke; only a
        // 2px ring stays visible outside.
        g.setPaint(waypoint.getColor());
        g.fill(shape);
    }

    @Override
    public Shape getShape(Graphics2D g, InfoWaypoint waypoint) {
        double size = waypoint.getSize();

        // Offset by half the diameter, so that a waypoint's location represents the center of the circle.
        float xy = Math.round(-5 * size);
        // For size 1, xy = -5 and wh = 10, a circle from -5 to 5 centered on the location.
        float wh = Math.round(10 * size);

        return new Ellipse2D.Float(xy, xy, wh, wh);

    }

    @Override
    public String getName() {
        return "Circle";
    }
}
