/*
 * Lays out the ranking node's dialog: a column chooser for URL strings and a multi-select list of
 * the service names defined by the node model. Each control is bound to a settings model created
 * by the static methods below, and the node model calls the same methods, so both sides use the
 * same keys.
 */
package ws.alnodex.nodes.retrieval.ranking;

import org.knime.core.data.StringValue;
import org.knime.core.node.defaultnodesettings.DefaultNodeSettingsPane;
import org.knime.core.node.defaultnodesettings.DialogComponentColumnNameSelection;
import org.knime.core.node.defaultnodesettings.DialogComponentLabel;
import org.knime.core.node.defaultnodesettings.DialogComponentStringListSelection;
import org.knime.core.node.defaultnodesettings.SettingsModelString;
import org.knime.core.node.defaultnodesettings.SettingsModelStringArray;

/**
 * <p>
 * Dialog screen for querying web ranking services at once. The ranking services are implemented through the Ranking
 * Service framework from Alnodex.
 * </p>
 */
public class RankingServicesNodeDialog extends DefaultNodeSettingsPane {

    protected RankingServicesNodeDialog() {
        // Port 0 is the only input, and only columns holding string values are offered.
        addDialogComponent(new DialogComponentColumnNameSelection(createSettingsUrlColumnName(), "URL input", 0,
                StringValue.class));
        // The true flag marks a selection in this list as required.
        addDialogComponent(new DialogComponentStringListSelection(createSettingsModelService(), "Ranking services",
                RankingServicesNodeModel.SERVICES, true, -1));
        addDialogComponent(new DialogComponentLabel(
                "Note: Use Shift key to select multiple services. API keys may need to be set up in Preferences."));
    }

    static SettingsModelString createSettingsUrlColumnName() {
        // Starts with no column; the node model guesses one during configure when none is set.
        return new SettingsModelString(RankingServicesNodeModel.CFGKEY_URL_COLUMN_NAME, null);
    }

    static SettingsModelStringArray createSettingsModelService() {
        // A null default means no service is selected until the user picks some.
        return new SettingsModelStringArray(RankingServicesNodeModel.CFGKEY_SERVICE, null);
    }

}
