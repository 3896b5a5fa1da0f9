/* Stand-in for KNIME's class of the same name, written for this plug-in's build and runner. */
package org.knime.core.node.defaultnodesettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;

import org.knime.core.data.DataColumnSpec;
import org.knime.core.data.DataTableSpec;
import org.knime.core.data.DataValue;
import org.knime.core.node.NodeSettingsRO;

/** A label and a combo box of the input columns compatible with any of the given value types. */
public class DialogComponentColumnNameSelection extends DialogComponent {

    private final SettingsModelString m_model;
    private final int m_specIndex;
    private final Class<? extends DataValue>[] m_types;
    private final JComboBox<String> m_box = new JComboBox<>();
    private List<String> m_names = new ArrayList<>();

    @SafeVarargs
    public DialogComponentColumnNameSelection(final SettingsModelString model, final String label,
            final int specIndex, final Class<? extends DataValue>... types) {
        super(model);
        m_model = model;
        m_specIndex = specIndex;
        m_types = types;
        m_box.addActionListener(e -> {
            if (m_box.getSelectedItem() != null) {
                model.setStringValue((String)m_box.getSelectedItem());
            }
        });
        getComponentPanel().add(new JLabel(label));
        getComponentPanel().add(m_box);
    }

    /**
     * With no compatible column the box stays empty and the model keeps its value, whereas KNIME's
     * component throws NotConfigurableException so the dialog does not open.
     */
    @Override
    void loadSettingsFrom(final NodeSettingsRO settings, final DataTableSpec[] specs) {
        m_names = new ArrayList<>();
        if (specs.length > m_specIndex && specs[m_specIndex] != null) {
            for (DataColumnSpec column : specs[m_specIndex]) {
                if (Arrays.stream(m_types).anyMatch(column.getType()::isCompatible)) {
                    m_names.add(column.getName());
                }
            }
        }
        m_box.setModel(new DefaultComboBoxModel<>(m_names.toArray(new String[0])));
        super.loadSettingsFrom(settings, specs);
    }

    /** Selects the model's column, else the first. */
    @Override
    protected void updateComponent() {
        if (!m_names.isEmpty()) {
            m_box.setSelectedIndex(Math.max(0, m_names.indexOf(m_model.getStringValue())));
        }
    }
}
