/* Stand-in for KNIME's class of the same name, written for this plug-in's build and runner. */
package org.knime.core.node.defaultnodesettings;

import java.util.List;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;

import org.knime.core.node.InvalidSettingsException;
import org.knime.core.node.NodeSettingsWO;

/** A label and a multiple-selection list; the setting is the selected strings. */
public class DialogComponentStringListSelection extends DialogComponent {

    private final SettingsModelStringArray m_model;
    private final List<String> m_items;
    private final JList<String> m_list;
    private final boolean m_required;

    /** A visible row count of -1 shows all items. */
    public DialogComponentStringListSelection(final SettingsModelStringArray model, final String label,
            final List<String> list, final boolean required, final int visibleRowCount) {
        super(model);
        m_model = model;
        m_items = list;
        m_required = required;
        m_list = new JList<>(list.toArray(new String[0]));
        m_list.setVisibleRowCount(visibleRowCount == -1 ? list.size() : visibleRowCount);
        m_list.addListSelectionListener(e -> {
            if (!e.getValueIsAdjusting()) {
                model.setStringArrayValue(m_list.getSelectedValuesList().toArray(new String[0]));
            }
        });
        getComponentPanel().add(new JLabel(label));
        getComponentPanel().add(new JScrollPane(m_list));
        update();
    }

    @Override
    protected void updateComponent() {
        m_list.setValueIsAdjusting(true);
        m_list.clearSelection();
        for (String value : m_model.getStringArrayValue() == null ? new String[0] : m_model.getStringArrayValue()) {
            int index = m_items.indexOf(value);
            if (index >= 0) {
                m_list.addSelectionInterval(index, index);
            }
        }
        m_list.setValueIsAdjusting(false);
    }

    @Override
    void saveSettingsTo(final NodeSettingsWO settings) throws InvalidSettingsException {
        if (m_required && m_list.isSelectionEmpty()) {
            throw new InvalidSettingsException("Select at least one item.");
        }
        super.saveSettingsTo(settings);
    }
}
