package ws.alnodex.nodes.extraction.location.waypointrenderer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.RoundRectangle2D;

import org.jdesktop.swingx.JXMapViewer;

import ws.alnodex.nodes.extraction.location.InfoWaypoint;

/**
 * Draws a label as a rectangle with rounded corners whose color is the same as the waypoints. The label itself is drawn using the contrast color. Additionally a frame is drawn around the label, which color changes depending on the waypoint's
 * state (selected or hilited).
 * 
 */
public class LabelWaypointRenderer extends InfoWaypointRenderer {

    /** used as label if there is none set */
    private static final String DUMMY_LABEL = "### no label ###";

    @Override
    protected void paint(Graphics2D g, JXMapViewer map, InfoWaypoint waypoint) {
        // The bubble's width depends on the current font of g, so the shape has to be computed
        // with the same context the text is drawn with.
        Shape shape = getShape(g, waypoint);

        g.setStroke(new BasicStroke(4.0f));

        if (waypoint.isSelected()) {
            g.setPaint(SELECTED_COLOR);
            g.draw(shape);
        } else if (waypoint.isHilited()) {
            g.setPaint(HILITED_COLOR);
            g.draw(shape);
        }

        // fill label with color of waypoint
        g.setPaint(waypoint.getColor());
        g.fill(shape);

        // write label with contrast color of waypoint's color
        int recWidth = getRectangleWidth(g, waypoint);
        g.setPaint(getContrast(waypoint.getColor()));
        // The baseline at y = -16 sits inside the bubble body, which spans y = -30 to -10. Integer
        // division truncates, e.g. a 41px text starts at x = -20.
        g.drawString(getLabel(waypoint), -recWidth / 2, -16);
    }

    /**
     * @param waypoint
     * @return label if there is any otherwise {@link #DUMMY_LABEL}
     */
    private String getLabel(InfoWaypoint waypoint) {
        // Both null and empty labels get the placeholder, so the bubble never collapses to a width
        // of 0.
        return (waypoint.getLabel() == null || waypoint.getLabel().isEmpty())
                ? DUMMY_LABEL
                        : waypoint.getLabel();
    }

    /**
     * Gets the width of the waypoint's label text.
     * 
     * @return The width of the rectangle used to show the label
     */
    private int getRectangleWidth(Graphics2D g, InfoWaypoint waypoint) {
        // The cast truncates the fractional width, e.g. 40.7 becomes 40.
        return (int) g.getFontMetrics().getStringBounds(getLabel(waypoint), g).getWidth();
    }

    /**
     * Determines if black or white is the contrast (inverse color) of a given color.
     * 
     * @param color Color the contrast color is wanted for
     * 
     * @return Black if the given color is bright. White if it is dark.
     * 
     */
    private static final Color getContrast(Color color) {
        // perceived brightness of the color
        double brightness = Math.sqrt(0.299 * Math.pow(color.getRed(), 2) + 0.587 * Math.pow(color.getGreen(), 2) + 0.114 * Math.pow(color.getBlue(), 2));
        // The result ranges from 0 to 255. Pure red (255,0,0) gives about 139 and black text; pure
        // blue (0,0,255) gives about 86 and white text.
        return (brightness > 128) ? Color.BLACK : Color.WHITE;
    }

    @Override
    public Shape getShape(Graphics2D g, InfoWaypoint waypoint) {
        // draw a "map pointer" triangle...
        Polygon triangle = new Polygon();
        triangle.addPoint(0, 0);
        // The triangle's tip is at the waypoint location, and its 22px base lies at y = -11.
        triangle.addPoint(+11, -11);
        triangle.addPoint(-11, -11);

        // ...above a rectangle
        int width = getRectangleWidth(g, waypoint);
        // The rectangle spans y = -30 to -10, overlapping the triangle base by 1px so the union
        // has no gap. Its width is the text width plus 5px padding on each side.
        Shape frame = new RoundRectangle2D.Float(-width / 2 - 5, -30, width + 10, 20, 10, 10);

        // the result is a bubble with a pointer indicating to a coordinate
        Area area = new Area(triangle);
        area.add(new Area(frame));
        return area;
    }

    @Override
    public String getName() {
        return "Label";
    }
}
