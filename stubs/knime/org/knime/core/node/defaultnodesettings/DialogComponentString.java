/* Stand-in for KNIME's class of the same name, written for this plug-in's build and runner. */
package org.knime.core.node.defaultnodesettings;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** A label and a text field for a string setting. */
public class DialogComponentString extends DialogComponent {

    private final SettingsModelString m_model;
    final JTextField m_field = new JTextField(15);

    public DialogComponentString(final SettingsModelString model, final String label) {
        super(model);
        m_model = model;
        m_field.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(final DocumentEvent e) {
                changedUpdate(e);
            }

            @Override
            public void removeUpdate(final DocumentEvent e) {
                changedUpdate(e);
            }

            @Override
            public void changedUpdate(final DocumentEvent e) {
                model.setStringValue(m_field.getText());
            }
        });
        getComponentPanel().add(new JLabel(label));
        getComponentPanel().add(m_field);
        update();
    }

    /** Shows a null value as empty. */
    @Override
    protected void updateComponent() {
        String text = m_model.getStringValue() == null ? "" : m_model.getStringValue();
        if (!text.equals(m_field.getText())) {
            m_field.setText(text);
        }
    }
}
