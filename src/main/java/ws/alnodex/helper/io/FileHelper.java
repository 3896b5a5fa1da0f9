package ws.alnodex.helper.io;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Reads text files as UTF-8. A file that cannot be read gives an {@code UncheckedIOException} naming it, which
 * fails the node that reads it.
 * 
 */
public final class FileHelper {

    private FileHelper() {
    }

    /** @return The number of lines that {@link #performActionOnEveryLine(String, LineAction)} goes through */
    public static int getNumberOfLines(final String path) {
        // An array, because the anonymous class can only write through an effectively final local.
        final int[] lines = { 0 };
        performActionOnEveryLine(path, new LineAction() {

            @Override
            public void performAction(final String line, final int lineNumber) {
                // The last number seen is the count: 0 for an empty file, and a final line without
                // terminator still counts.
                lines[0] = lineNumber;
            }
        });
        return lines[0];
    }

    /**
     * Performs the action on every line of the file, numbered from 1, until the file ends or the action calls
     * {@link LineAction#breakLineLoop()}.
     */
    public static void performActionOnEveryLine(final String path, final LineAction action) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path),
                StandardCharsets.UTF_8))) {
            int lineNumber = 0;
            String line;
            // The flag is checked before the next read, so after a break not one more line is
            // read.
            while (!action.isLineLoopBroken() && (line = reader.readLine()) != null) {
                // Numbering starts at 1, as the lines are counted before the action sees them.
                action.performAction(line, ++lineNumber);
            }
        } catch (IOException e) {
            throw new UncheckedIOException("could not read \"" + path + "\"", e);
        }
    }

    /** @return The whole content of the file at the path */
    public static String readFileToString(final String path) {
        return readFileToString(new File(path));
    }

    /** @return The file's whole content */
    public static String readFileToString(final File file) {
        try {
            // The whole file is read into memory; bytes that are no valid UTF-8 become replacement
            // characters.
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException("could not read \"" + file + "\"", e);
        }
    }

    /** @return true if the path names an existing file (not a directory) */
    public static boolean fileExists(final String path) {
        return new File(path).isFile();
    }
}
