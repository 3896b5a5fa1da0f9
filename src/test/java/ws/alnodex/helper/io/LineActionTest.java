/*
 * Checks that calling breakLineLoop from inside performAction lets the current line finish and
 * then stops FileHelper from passing any further lines.
 */
package ws.alnodex.helper.io;

import static org.junit.Assert.assertEquals;

import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * breakLineLoop, which the runner never calls (it never cancels).
 */
public class LineActionTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void stopsAfterCurrentLine() throws Exception {
        // Files.writeString returns the path it wrote, so this one line both creates the
        // three-line file and gets its name.
        String path = Files.writeString(folder.newFile().toPath(), "a\nb\nc\n").toString();
        final StringBuilder read = new StringBuilder();
        FileHelper.performActionOnEveryLine(path, new LineAction() {

            @Override
            public void performAction(final String line, final int lineNumber) {
                read.append(lineNumber).append(line);
                if (lineNumber == 2) {
                    breakLineLoop();
                }
            }
        });
        assertEquals("1a2b", read.toString());
    }
}
