/* Stand-in for KNIME's class of the same name, written for this plug-in's build and runner. */
package org.knime.core.node.defaultnodesettings;

import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/** A label and a spinner for an int setting. */
public class DialogComponentNumber extends DialogComponent {

    private final SettingsModelInteger m_model;
    private final JSpinner m_spinner;

    public DialogComponentNumber(final SettingsModelInteger model, final String label, final Number stepSize) {
        super(model);
        m_model = model;
        m_spinner = new JSpinner(new SpinnerNumberModel(model.getIntValue(), Integer.MIN_VALUE, Integer.MAX_VALUE,
                stepSize.intValue()));
        m_spinner.addChangeListener(e -> model.setIntValue((Integer)m_spinner.getValue()));
        getComponentPanel().add(new JLabel(label));
        getComponentPanel().add(m_spinner);
        update();
    }

    @Override
    protected void updateComponent() {
        m_spinner.setValue(m_model.getIntValue());
    }
}
