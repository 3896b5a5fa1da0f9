package ws.alnodex.nodes.extraction.location;

import java.awt.Color;

import org.jdesktop.swingx.mapviewer.Waypoint;

/**
 * A {@code Waypoint} with what the {@code InfoWaypointRenderer}s draw: color, size, label, selection and hilite.
 * 
 */
public class InfoWaypoint extends Waypoint {

    /**
     * Color, size and label are fixed at construction; only selection and hilite change
     * afterwards.
     */
    private final Color color;

    /**
     * No range is checked; the value goes to the renderers as given.
     */
    private final double size;

    private final String label;

    /**
     * Selection and hilite both start false.
     */
    private boolean selected;

    private boolean hilited;

    /**
     * A waypoint at the position, filled with the color, scaled by the size (1 for the normal size) and
     * with a label, which may be null.
     */
    public InfoWaypoint(final double latitude, final double longitude, final Color color, final double size,
            final String label) {
        // The position is kept by Waypoint; this class holds only what is drawn.
        super(latitude, longitude);
        this.color = color;
        this.size = size;
        this.label = label;
    }

    /** @return The color the waypoint is filled with */
    public Color getColor() {
        return color;
    }

    /** @return The scale of the waypoint, 1 for the normal size */
    public double getSize() {
        return size;
    }

    /** @return The label, may be null */
    public String getLabel() {
        return label;
    }

    /** @return true if the waypoint is selected */
    public boolean isSelected() {
        return selected;
    }

    /** @param selected true to mark the waypoint as selected */
    public void setSelected(final boolean selected) {
        this.selected = selected;
    }

    /** @return true if the waypoint is hilited */
    public boolean isHilited() {
        return hilited;
    }

    /** @param hilited true to mark the waypoint as hilited */
    public void setHilited(final boolean hilited) {
        this.hilited = hilited;
    }
}
