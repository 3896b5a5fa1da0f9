/* Stand-in for KNIME's class of the same name, written for this plug-in's build and runner. */
package org.knime.core.node.defaultnodesettings;

import javax.swing.JCheckBox;

/** A checkbox for a boolean setting. */
public class DialogComponentBoolean extends DialogComponent {

    private final SettingsModelBoolean m_model;
    private final JCheckBox m_box;

    public DialogComponentBoolean(final SettingsModelBoolean model, final String label) {
        super(model);
        m_model = model;
        m_box = new JCheckBox(label);
        m_box.addActionListener(e -> model.setBooleanValue(m_box.isSelected()));
        getComponentPanel().add(m_box);
        update();
    }

    @Override
    protected void updateComponent() {
        m_box.setSelected(m_model.getBooleanValue());
    }
}
