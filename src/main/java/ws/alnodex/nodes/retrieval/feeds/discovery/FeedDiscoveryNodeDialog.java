package ws.alnodex.nodes.retrieval.feeds.discovery;

import org.knime.core.data.xml.XMLValue;
import org.knime.core.node.defaultnodesettings.DefaultNodeSettingsPane;
import org.knime.core.node.defaultnodesettings.DialogComponentColumnNameSelection;
import org.knime.core.node.defaultnodesettings.SettingsModelString;

/**
 * Dialog for the feed discovery node.
 * 
 * 
 */
public class FeedDiscoveryNodeDialog extends DefaultNodeSettingsPane {

    /**
     * New pane for configuring the FeedDiscovery node, offering the selection of the input document column.
     */
    protected FeedDiscoveryNodeDialog() {
        super();
        
        // Uses the same key as the model's column setting; only XML-valued columns of input port 0
        // are offered for selection.
        addDialogComponent(new DialogComponentColumnNameSelection(new SettingsModelString(
                FeedDiscoveryNodeModel.CFGKEY_DOCUMENT_COLUMN_NAME, null), "Input Document", 0, XMLValue.class));
    }
}
