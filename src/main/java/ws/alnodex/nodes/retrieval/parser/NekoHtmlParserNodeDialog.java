/*
 * Builds the settings pane of the deprecated NekoHTML parser node. It offers a column chooser for
 * the input and a check box for rewriting URLs as absolute. Each control is backed by a settings
 * model stored under one of NekoHtmlParserNodeModel's keys.
 */
package ws.alnodex.nodes.retrieval.parser;

import org.knime.core.data.StringValue;
import org.knime.core.node.defaultnodesettings.DefaultNodeSettingsPane;
import org.knime.core.node.defaultnodesettings.DialogComponentBoolean;
import org.knime.core.node.defaultnodesettings.DialogComponentColumnNameSelection;
import org.knime.core.node.defaultnodesettings.SettingsModelBoolean;
import org.knime.core.node.defaultnodesettings.SettingsModelString;

import ws.alnodex.nodes.retrieval.HttpResultValue;

/**
 * <p>
 * Dialog for the NekoHTML Parser node.
 * </p>
 */
@Deprecated
public class NekoHtmlParserNodeDialog extends DefaultNodeSettingsPane {

    protected NekoHtmlParserNodeDialog() {
        super();
        // The input column may hold either HTTP results or plain strings, and the 0 selects the
        // node's first input port.
        addDialogComponent(new DialogComponentColumnNameSelection(createSettingsColumnName(), "Input", 0,
                HttpResultValue.class, StringValue.class));
        addDialogComponent(new DialogComponentBoolean(createSettingsAbsoluteUrls(), "Make absolute URLs"));
    }

    static SettingsModelString createSettingsColumnName() {
        // With a null default, no column is chosen until one is selected.
        return new SettingsModelString(NekoHtmlParserNodeModel.CFGKEY_INPUT_COLUMN_NAME, null);
    }

    static SettingsModelBoolean createSettingsAbsoluteUrls() {
        return new SettingsModelBoolean(NekoHtmlParserNodeModel.CFGKEY_MAKE_ABSOLUTE_URLS,
                NekoHtmlParserNodeModel.DEFAULT_MAKE_ABSOLUTE_URLS);
    }

}
