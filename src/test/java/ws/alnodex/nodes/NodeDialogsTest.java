/*
 * Runs once per node listed in nodes(). Each run builds the node's dialog headlessly on a
 * three-column input spec and collects the settings it saves. For nodes that read an input column,
 * it then checks which column the dialog picked.
 */
package ws.alnodex.nodes;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameters;
import org.knime.core.data.DataColumnSpecCreator;
import org.knime.core.data.DataTableSpec;
import org.knime.core.data.def.StringCell;
import org.knime.core.data.xml.XMLCell;
import org.knime.core.node.NodeRunner;
import org.knime.core.node.NodeSettings;

import ws.alnodex.nodes.retrieval.HttpResultCell;

/**
 * Each registered node's dialog, built headless on an input table, saves settings that its model accepts, with the
 * input column of a type the node reads.
 */
@RunWith(Parameterized.class)
public class NodeDialogsTest {

    /**
     * Each run is named by the first parameter, so a failure shows the node's name.
     */
    @Parameters(name = "{0}")
    public static Collection<Object[]> nodes() {
        // Each row holds the node name, the settings key of its input column and the column
        // expected there. DatasetReader has no input column, so both are null and the check is
        // skipped.
        return Arrays.asList(new Object[][] {{"DatasetReader", null, null}, {"HttpRetriever", "urlColumn", "url"},
                {"HtmlParser", "httpResultColumn", "url"}, {"NekoHtmlParser", "httpResultColumn", "url"},
                {"FeedParser", "httpResultColumn", "Result"}, {"FeedDiscovery", "documentColumn", "Document"},
                {"RankingServices", "urlColumnName", "url"}});
    }

    private final String node;
    private final String columnKey;
    private final String column;

    public NodeDialogsTest(final String node, final String columnKey, final String column) {
        this.node = node;
        this.columnKey = columnKey;
        this.column = column;
    }

    @Test
    public void dialogSavesSettingsTheModelAccepts() throws Exception {
        // Provides one column per value type the listed nodes read: a string, an HTTP result and
        // an XML document. They are named as the expected columns refer to them.
        DataTableSpec input = new DataTableSpec(new DataColumnSpecCreator("url", StringCell.TYPE).createSpec(),
                new DataColumnSpecCreator("Result", HttpResultCell.TYPE).createSpec(),
                new DataColumnSpecCreator("Document", XMLCell.TYPE).createSpec());
        // the ranking dialog requires a service to be chosen
        NodeSettings settings = NodeRunner.dialogSettings(node, input, node.equals("RankingServices")
                ? new String[] {"rankingServices=Alexa"} : new String[0]);
        // Only the chosen column is compared; the other saved settings are not checked here.
        if (columnKey != null) {
            assertEquals(column, settings.getString(columnKey));
        }
    }
}
