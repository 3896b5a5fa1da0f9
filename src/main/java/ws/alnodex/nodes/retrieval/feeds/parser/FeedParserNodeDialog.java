/*
 * Builds the feed parser node's dialog: one column picker on input port 0 that lists only
 * HttpResultValue columns, bound to a settings model the node model also builds through the same
 * static method.
 */
package ws.alnodex.nodes.retrieval.feeds.parser;

import org.knime.core.node.defaultnodesettings.DefaultNodeSettingsPane;
import org.knime.core.node.defaultnodesettings.DialogComponentColumnNameSelection;
import org.knime.core.node.defaultnodesettings.SettingsModelString;

import ws.alnodex.nodes.retrieval.HttpResultValue;

/**
 * <p>
 * Dialog for the feed parser node.
 * </p>
 * 
 */
public class FeedParserNodeDialog extends DefaultNodeSettingsPane {

	protected FeedParserNodeDialog() {
		super();

		addDialogComponent(new DialogComponentColumnNameSelection(
				createSettingsColumnName(), "Input", 0, HttpResultValue.class));
	}

	/**
	 * Each call returns a new model with no default column, so the dialog and the node model hold
	 * separate instances linked only by the shared key.
	 */
	static SettingsModelString createSettingsColumnName() {
		return new SettingsModelString(FeedParserNodeModel.CFGKEY_HTTP_RESULT_COLUMN_NAME, null);
	}

}
