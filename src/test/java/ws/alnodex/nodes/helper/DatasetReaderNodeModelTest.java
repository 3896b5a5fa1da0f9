/*
 * Runs the Dataset Reader on small files in a temporary folder. It reads documents and their
 * classes from an index file or from a folder-per-class directory tree. It also checks that
 * execution stops when canceled and that a source path that does not exist is refused. Results are
 * compared as sorted content/class strings.
 */
package ws.alnodex.nodes.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.knime.core.data.DataRow;
import org.knime.core.node.BufferedDataTable;
import org.knime.core.node.CanceledExecutionException;
import org.knime.core.node.ExecutionContext;
import org.knime.core.node.InvalidSettingsException;
import org.knime.core.node.NodeRunner;
import org.knime.core.node.NodeSettings;

/**
 * Runs the Dataset Reader on files in a temporary folder.
 */
public class DatasetReaderNodeModelTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Files.writeString does not create parent folders, so the tests create spam and ham before
     * writing into them.
     */
    private void write(final String path, final String content) throws Exception {
        Files.writeString(new File(folder.getRoot(), path).toPath(), content);
    }

    /**
     * Each row becomes "cell0/cell1", content then class. The list is sorted so the order in which
     * files are listed does not matter.
     */
    private static List<String> rows(final NodeRunner.Result result) {
        List<String> rows = new ArrayList<>();
        for (DataRow row : result.table) {
            rows.add(row.getCell(0) + "/" + row.getCell(1));
        }
        rows.sort(null);
        return rows;
    }

    @Test
    public void readsIndexFileAndDirectory() throws Exception {
        folder.newFolder("spam");
        folder.newFolder("ham");
        write("spam/a.txt", "alpha");
        write("ham/b.txt", "beta");
        write("index", "spam/a.txt spam\nbad\nham/b.txt ham\n");
        // The reader takes no input table, hence null.
        NodeRunner.Result result = NodeRunner.run("DatasetReader", null,
                "datasetIndexFile=" + folder.getRoot() + "/index");
        assertEquals(List.of("alpha/spam", "beta/ham"), rows(result));
        assertEquals(List.of("could not read line 2 : \"bad\""), result.warnings);
        // In directory mode each subfolder's name is the class of the files in it, which gives the
        // same rows as the index.
        assertEquals(List.of("alpha/spam", "beta/ham"), rows(NodeRunner.run("DatasetReader", null,
                "sourceType=Directory structure", "datasetDirectory=" + folder.getRoot())));
        // the separator is taken as it is, not as a regular expression
        write("pipes", "spam/a.txt|spam\n");
        // As a regular expression, "|" would match the empty string and split between every
        // character. So this only passes when the separator is taken literally.
        assertEquals(List.of("alpha/spam"), rows(NodeRunner.run("DatasetReader", null,
                "datasetIndexFile=" + folder.getRoot() + "/pipes", "datasetSeparationString=|")));
    }

    @Test
    public void cancelStopsDirectoryReadingAsCanceled() throws Exception {
        folder.newFolder("spam");
        folder.newFolder("ham");
        write("spam/a.txt", "alpha");
        write("ham/b.txt", "beta");
        DatasetReaderNodeModel model = new DatasetReaderNodeModel();
        NodeSettings settings = new NodeSettings();
        // Saving from a fresh model first fills in every key the model writes, so only the two
        // changed keys are set before loading back.
        model.saveSettingsTo(settings);
        settings.set("sourceType", "Directory structure");
        settings.set("datasetDirectory", folder.getRoot().toString());
        model.loadValidatedSettingsFrom(settings);
        // checkCanceled throws on every call, so the first check during reading stops execution.
        ExecutionContext canceled = new ExecutionContext() {
            @Override
            public void checkCanceled() throws CanceledExecutionException {
                throw new CanceledExecutionException();
            }
        };
        // The exception must come out as CanceledExecutionException itself. No input tables are
        // passed, since the reader has none.
        assertThrows(CanceledExecutionException.class, () -> model.execute(new BufferedDataTable[0], canceled));
    }

    @Test
    public void refusesMissingSources() {
        String missing = folder.getRoot() + "/missing";
        for (String type : List.of("Index file", "Directory structure")) {
            // Both path settings name the same missing path, so whichever one the source type
            // reads is missing.
            Exception e = assertThrows(InvalidSettingsException.class, () -> NodeRunner.run("DatasetReader", null,
                    "sourceType=" + type, "datasetIndexFile=" + missing, "datasetDirectory=" + missing));
            // The message must contain the quoted path followed by "does not exist". It is also
            // the assertion message, so a failure shows the actual text.
            assertTrue(e.getMessage(), e.getMessage().contains(missing + "\" does not exist"));
        }
    }
}
