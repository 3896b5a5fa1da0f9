/* Stand-in for KNIME's class of the same name, written for this plug-in's build and runner. */
package org.knime.core.node;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.knime.core.data.DataTableSpec;

/** A node's settings dialog: a Swing panel that shows settings and writes them back. */
public abstract class NodeDialogPane {

    private final JPanel m_panel = new JPanel();

    public JComponent getPanel() {
        return m_panel;
    }

    /**
     * Unlike KNIME's, this declares no NotConfigurableException.
     */
    protected abstract void loadSettingsFrom(NodeSettingsRO settings, DataTableSpec[] specs);

    protected abstract void saveSettingsTo(NodeSettingsWO settings) throws InvalidSettingsException;
}
