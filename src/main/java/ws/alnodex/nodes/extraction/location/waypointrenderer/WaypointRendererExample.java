package ws.alnodex.nodes.extraction.location.waypointrenderer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import ws.alnodex.nodes.extraction.location.InfoWaypoint;

/**
 * Paints waypoints with each renderer into a PNG file, a row per renderer and a column per state: plain,
 * selected, hilited and without a label. Needs no display. Usage, once built:
 * {@code java -cp target/classes:$(cat target/classpath.txt) <this class> out.png}
 */
public class WaypointRendererExample {

    /** column captions and the waypoints' labels; the last has none */
    static final String[] STATES = { "plain", "selected", "hilited", null };

    /**
     * One row per renderer, in this order.
     */
    static final InfoWaypointRenderer[] RENDERERS = { new CircleWaypointRenderer(), new DropWaypointRenderer(),
            new LabelWaypointRenderer() };

    static final Color BACKGROUND = Color.GRAY;

    static final double SIZE = 2;

    /**
     * The image is 80 + 4 * 150 = 680 pixels wide and 20 + 3 * 70 = 230 high.
     */
    private static final int CELL_WIDTH = 150, CELL_HEIGHT = 70, MARGIN = 80, HEADER = 20;

    /** @return The image position of the waypoint drawn in the given row and column */
    static Point anchor(final int row, final int column) {
        // The center of the column and 15 pixels above the bottom of the row: row 0, column 0
        // gives (155, 75).
        return new Point(MARGIN + column * CELL_WIDTH + CELL_WIDTH / 2, HEADER + (row + 1) * CELL_HEIGHT - 15);
    }

    /** @param args The PNG file to write */
    public static void main(final String[] args) throws IOException {
        BufferedImage image = new BufferedImage(MARGIN + STATES.length * CELL_WIDTH,
                HEADER + RENDERERS.length * CELL_HEIGHT, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setPaint(BACKGROUND);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setPaint(Color.BLACK);
        for (int column = 0; column < STATES.length; column++) {
            // Captions go in the header band, 20 pixels left of the column center.
            g.drawString(STATES[column] == null ? "no label" : STATES[column], anchor(0, column).x - 20, 15);
        }
        for (int row = 0; row < RENDERERS.length; row++) {
            g.setPaint(Color.BLACK);
            // The renderer's name sits in the left margin, 10 pixels above its row's waypoints.
            g.drawString(RENDERERS[row].getName(), 5, anchor(row, 0).y - 10);
            for (int column = 0; column < STATES.length; column++) {
                // The latitude and longitude are unused here, since each waypoint is placed by
                // translating the graphics.
                InfoWaypoint waypoint = new InfoWaypoint(0, 0, new Color(0, 102, 204), SIZE, STATES[column]);
                // The caption sets the flags, so the plain and no-label columns have neither.
                waypoint.setSelected("selected".equals(STATES[column]));
                waypoint.setHilited("hilited".equals(STATES[column]));
                Point anchor = anchor(row, column);
                // A copy per cell, so each translation starts from the origin instead of adding
                // up.
                Graphics2D cell = (Graphics2D) g.create();
                // The renderers draw around the origin and never use the map viewer, so none is made.
                cell.translate(anchor.x, anchor.y);
                RENDERERS[row].paintWaypoint(cell, null, waypoint);
                cell.dispose();
            }
        }
        g.dispose();
        // The first argument is required; without one the array access throws.
        ImageIO.write(image, "png", new File(args[0]));
    }
}
