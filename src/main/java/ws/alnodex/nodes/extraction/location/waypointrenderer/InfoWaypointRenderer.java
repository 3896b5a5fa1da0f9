package ws.alnodex.nodes.extraction.location.waypointrenderer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;

import org.jdesktop.swingx.JXMapViewer;
import org.jdesktop.swingx.mapviewer.Waypoint;
import org.jdesktop.swingx.mapviewer.WaypointRenderer;

import ws.alnodex.nodes.extraction.location.InfoWaypoint;

/**
 * Superclass for all {@code InfoWaypointRenderer} implementations. Subclasses determine the waypoint's graphical appearance. Examples for subclasses could be a marker icon, a balloon or a drop
 * 
 */
public abstract class InfoWaypointRenderer implements WaypointRenderer {
    
    /**
     * Border colors shared by subclasses. In every shown paint method, selection takes precedence
     * over hilite.
     */
    public static final Color SELECTED_COLOR   = Color.WHITE;
    public static final Color HILITED_COLOR   = Color.ORANGE;
    public static final Color DEFAULT_BORDER_COLOR    = Color.BLACK;

    /**
     * Final, so every subclass gets the same type filter. Waypoints of any other type are skipped
     * without drawing, and false is returned either way.
     */
    @Override
    public final boolean paintWaypoint(Graphics2D g, JXMapViewer map, Waypoint w) {
        // only handle InfoWaypoints
        if (w instanceof InfoWaypoint) {
            InfoWaypoint infoWaypoint = (InfoWaypoint) w;
            paint(g, map, infoWaypoint);
        }
        return false;
    }

    /**
     * Used by subclasses to set the graphical appearance.
     * @param g The graphics context to draw the waypoint on
     * @param map The map the waypoint will be drawn over
     * @param waypoint The {@code InfoWaypoint} to be drawn
     */
    protected abstract void paint(Graphics2D g, JXMapViewer map, InfoWaypoint waypoint);

    /**
     * Returns the {@code Shape} that is used by subclasses for some computations.
     * @param g The graphics context to get hint from
     * @param waypoint The {@code InfoWaypoint} to get the shape of in the current context
     * 
     * @return The {@code Shape} used for painting the waypoint on screen
     */
    public abstract Shape getShape(Graphics2D g, InfoWaypoint waypoint);
    
    /**
     * Display name of the renderer, e.g. "Circle", "Teardrop" or "Label".
     */
    public abstract String getName();
}
