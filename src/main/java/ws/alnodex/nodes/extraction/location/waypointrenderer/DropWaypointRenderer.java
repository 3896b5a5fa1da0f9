package ws.alnodex.nodes.extraction.location.waypointrenderer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.Path2D;

import org.jdesktop.swingx.JXMapViewer;

import ws.alnodex.nodes.extraction.location.InfoWaypoint;

/**
 * Draws a [water] drop on the screen with the same color as the {@code InfoWaypoint}. A hollow line is drawn around the drop
 * which color changes depending on the waypoint's state (selected or hilited).
 */
public class DropWaypointRenderer extends InfoWaypointRenderer {

    /**
     * the shape of a drop
     */
    final static class Drop extends Path2D.Float {

        private static final long serialVersionUID = 1L;

        /**
         * The arc is a circle of diameter width centered at (0, -height), running 240°
         * counterclockwise from 330° to 210° over the top. lineTo and closePath join both arc ends
         * to the tip at (0, 0), so the waypoint location is the point of the drop.
         */
        Drop(float width, float height) {
            super(
                    new Arc2D.Float(-width / 2, -height - width / 2, width, width, 330, 240, Arc2D.OPEN)
                    );
            lineTo(0, 0);
            closePath();
        }
    }

    @Override
    protected void paint(Graphics2D g, JXMapViewer map, InfoWaypoint waypoint) {
        Shape shape = getShape(g, waypoint);

        Color borderColor;
        // Selection wins over hilite. Unlike the circle and label renderers, a border is always
        // drawn, black when the waypoint is in neither state.
        if (waypoint.isSelected()) {
            borderColor = SELECTED_COLOR;
        } else if (waypoint.isHilited()) {
            borderColor = HILITED_COLOR;
        } else {
            borderColor =  DEFAULT_BORDER_COLOR;
        }

        g.setStroke(new BasicStroke(4.0f));
        g.setPaint(borderColor);
        g.draw(shape);

        // The fill is drawn after the stroke so it hides the stroke's inner half.
        g.setPaint(waypoint.getColor());
        g.fill(shape);
    }

    @Override
    public Shape getShape(Graphics2D g, InfoWaypoint waypoint) {
        // For size 1 the drop is 10 wide, and its circle's center sits 10 above the tip.
        long widthHeight = Math.round(10 * waypoint.getSize());
        return new Drop(widthHeight, widthHeight);
    }

    @Override
    public String getName() {
        return "Teardrop";
    }
}
