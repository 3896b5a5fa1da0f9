/* Stand-in for KNIME's class of the same name, written for this plug-in's build and runner. */
package org.knime.core.node.defaultnodesettings;

import java.util.Collections;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

/** Radio buttons under a titled border, one per element; the setting is the chosen element. */
public class DialogComponentButtonGroup extends DialogComponent {

    private final SettingsModelString m_model;
    private final ButtonGroup m_group = new ButtonGroup();

    public DialogComponentButtonGroup(final SettingsModelString model, final boolean vertical, final String label,
            final String... elements) {
        super(model);
        m_model = model;
        getComponentPanel().setBorder(BorderFactory.createTitledBorder(label));
        if (vertical) {
            getComponentPanel().setLayout(new BoxLayout(getComponentPanel(), BoxLayout.Y_AXIS));
        }
        for (String element : elements) {
            JRadioButton button = new JRadioButton(element);
            button.addActionListener(e -> model.setStringValue(element));
            m_group.add(button);
            getComponentPanel().add(button);
        }
        update();
    }

    @Override
    protected void updateComponent() {
        m_group.clearSelection();
        for (AbstractButton button : Collections.list(m_group.getElements())) {
            button.setSelected(button.getText().equals(m_model.getStringValue()));
        }
    }
}
