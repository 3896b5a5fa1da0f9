/*
 * Builds the HTML parser node's dialog: a column picker on port 0 accepting HttpResultValue or
 * StringValue columns, and a checkbox for making URLs absolute. Its static settings factories are
 * also called by the node model, so both sides share the same keys and defaults.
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
 * Dialog for the node.
 * </p>
 * 
 */
public class HtmlParserNodeDialog extends DefaultNodeSettingsPane {

	protected HtmlParserNodeDialog() {
		super();

		addDialogComponent(new DialogComponentColumnNameSelection(
				createSettingsColumnName(), "Input", 0, HttpResultValue.class, StringValue.class));

		addDialogComponent(new DialogComponentBoolean(createSettingsAbsoluteUrls(), "Make absolute URLs"));
	}

	static SettingsModelString createSettingsColumnName() {
		return new SettingsModelString(HtmlParserNodeModel.CFGKEY_INPUT_COLUMN_NAME, null);
	}

	/**
	 * The default comes from HtmlParserNodeModel.DEFAULT_MAKE_ABSOLUTE_URLS, so a new node starts
	 * with the option on.
	 */
	static SettingsModelBoolean createSettingsAbsoluteUrls() {
		return new SettingsModelBoolean(HtmlParserNodeModel.CFGKEY_MAKE_ABSOLUTE_URLS,
				HtmlParserNodeModel.DEFAULT_MAKE_ABSOLUTE_URLS);
	}

}
