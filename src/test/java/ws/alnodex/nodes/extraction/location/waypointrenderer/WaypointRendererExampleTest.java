package ws.alnodex.nodes.extraction.location.waypointrenderer;

import static org.junit.Assert.assertEquals;
import static ws.alnodex.nodes.extraction.location.waypointrenderer.InfoWaypointRenderer.*;
import static ws.alnodex.nodes.extraction.location.waypointrenderer.WaypointRendererExample.*;

import java.awt.Color;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the example and checks each renderer's border per waypoint state.
 */
public class WaypointRendererExampleTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void bordersFollowTheWaypointState() throws Exception {
        File png = folder.newFile();
        main(new String[] { png.getPath() });
        BufferedImage image = ImageIO.read(png);
        // none is the background colour, meaning no border pixel at that spot.
        Color none = BACKGROUND, white = SELECTED_COLOR, orange = HILITED_COLOR, black = DEFAULT_BORDER_COLOR;
        // rows: circle, teardrop, label; columns: plain, selected, hilited, no label
        Color[][] expected = { { none, white, orange, none }, { black, white, orange, black },
                { none, white, orange, none } };
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 4; column++) {
                // The example lays the renderers out as 3 rows by 4 states; anchor gives each
                // cell's position.
                Point p = anchor(row, column);
                // 1px outside (size 2): right of the circle, above the drop and the bubble
                int rgb = row == 0 ? image.getRGB(p.x + 11, p.y) : image.getRGB(p.x, p.y - 31);
                // The message names the failing row and column.
                assertEquals(row + "," + column, expected[row][column].getRGB(), rgb);
            }
        }
    }
}
