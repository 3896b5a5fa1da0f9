/* Stand-in for KNIME's class of the same name, written for this plug-in's build and runner. */
package org.knime.core.node.defaultnodesettings;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JPanel;

import org.knime.core.data.DataTableSpec;
import org.knime.core.node.InvalidSettingsException;
import org.knime.core.node.NodeSettingsRO;
import org.knime.core.node.NodeSettingsWO;

/** Swing widgets on a panel, bound to a settings model (null for a plain label). */
public abstract class DialogComponent {

    private final JPanel m_panel = new JPanel();
    private final SettingsModel<?> m_model;

    protected DialogComponent(final SettingsModel<?> model) {
        m_model = model;
        if (model != null) {
            model.addChangeListener(e -> update());
        }
    }

    public JPanel getComponentPanel() {
        return m_panel;
    }

    /** Shows the model's value in the widgets. */
    protected void updateComponent() {
    }

    final void update() {
        updateComponent();
        if (m_model != null) {
            enable(m_panel, m_model.isEnabled());
        }
    }

    private static void enable(final Container container, final boolean enabled) {
        for (Component child : container.getComponents()) {
            child.setEnabled(enabled);
            if (child instanceof Container) {
                enable((Container)child, enabled);
            }
        }
    }

    void loadSettingsFrom(final NodeSettingsRO settings, final DataTableSpec[] specs) {
        if (m_model != null) {
            try {
                m_model.loadSettingsFrom(settings);
            } catch (InvalidSettingsException e) {
                // a missing key keeps the model's value
            }
        }
        update();
    }

    void saveSettingsTo(final NodeSettingsWO settings) throws InvalidSettingsException {
        if (m_model != null) {
            m_model.saveSettingsTo(settings);
        }
    }
}
