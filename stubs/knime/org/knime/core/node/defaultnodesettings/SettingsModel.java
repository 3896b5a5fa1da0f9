/* Stand-in for KNIME's class of the same name, written for this plug-in's build and runner. */
package org.knime.core.node.defaultnodesettings;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.knime.core.node.InvalidSettingsException;
import org.knime.core.node.NodeSettingsRO;
import org.knime.core.node.NodeSettingsWO;

/** A setting under a key, with an enabled flag; listeners hear of every change of either. */
public abstract class SettingsModel<T> {

    interface Reader<T> {
        T read(NodeSettingsRO settings, String key) throws InvalidSettingsException;
    }

    interface Writer<T> {
        void write(NodeSettingsWO settings, String key, T value);
    }

    private final String m_key;
    private final Reader<T> m_reader;
    private final Writer<T> m_writer;
    private final List<ChangeListener> m_listeners = new ArrayList<>();
    private T m_value;
    private boolean m_enabled = true;

    SettingsModel(final String key, final T value, final Reader<T> reader, final Writer<T> writer) {
        m_key = key;
        m_value = value;
        m_reader = reader;
        m_writer = writer;
    }

    public String getKey() {
        return m_key;
    }

    T getValue() {
        return m_value;
    }

    void setValue(final T value) {
        if (!Objects.deepEquals(m_value, value)) {
            m_value = value;
            fireChanged();
        }
    }

    public boolean isEnabled() {
        return m_enabled;
    }

    public void setEnabled(final boolean enabled) {
        if (m_enabled != enabled) {
            m_enabled = enabled;
            fireChanged();
        }
    }

    public void addChangeListener(final ChangeListener listener) {
        m_listeners.add(listener);
    }

    private void fireChanged() {
        ChangeEvent event = new ChangeEvent(this);
        for (ChangeListener listener : m_listeners) {
            listener.stateChanged(event);
        }
    }

    public void saveSettingsTo(final NodeSettingsWO settings) {
        m_writer.write(settings, m_key, m_value);
    }

    public void loadSettingsFrom(final NodeSettingsRO settings) throws InvalidSettingsException {
        setValue(m_reader.read(settings, m_key));
    }

    /** Throws if the key is missing or of another type; leaves the model as it is. */
    public void validateSettings(final NodeSettingsRO settings) throws InvalidSettingsException {
        m_reader.read(settings, m_key);
    }
}
