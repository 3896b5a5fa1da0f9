/* Stand-in for KNIME's class of the same name, written for this plug-in's build and runner. */
package org.knime.core.node.defaultnodesettings;

import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;

import org.knime.core.data.DataTableSpec;
import org.knime.core.node.InvalidSettingsException;
import org.knime.core.node.NodeDialogPane;
import org.knime.core.node.NodeSettingsRO;
import org.knime.core.node.NodeSettingsWO;

/** A dialog of dialog components stacked top to bottom. */
public class DefaultNodeSettingsPane extends NodeDialogPane {

    private final List<DialogComponent> m_components = new ArrayList<>();

    public DefaultNodeSettingsPane() {
        getPanel().setLayout(new BoxLayout(getPanel(), BoxLayout.Y_AXIS));
    }

    /**
     * Each component goes below the one before on a single panel; KNIME's pane can also group
     * components or place them side by side, and this class offers neither.
     */
    public void addDialogComponent(final DialogComponent component) {
        m_components.add(component);
        getPanel().add(component.getComponentPanel());
    }

    @Override
    protected void loadSettingsFrom(final NodeSettingsRO settings, final DataTableSpec[] specs) {
        for (DialogComponent component : m_components) {
            component.loadSettingsFrom(settings, specs);
        }
    }

    @Override
    protected void saveSettingsTo(final NodeSettingsWO settings) throws InvalidSettingsException {
        for (DialogComponent component : m_components) {
            component.saveSettingsTo(settings);
        }
    }
}
