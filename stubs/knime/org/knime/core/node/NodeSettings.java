/* Stand-in for KNIME's class of the same name, written for this plug-in's build and runner. */
package org.knime.core.node;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** The one settings class behind {@link NodeSettingsRO} and {@link NodeSettingsWO}: typed values by key. */
public class NodeSettings implements NodeSettingsRO, NodeSettingsWO {

    private final Map<String, Object> m_values = new LinkedHashMap<>();

    /** The keys added as string arrays, so that {@link #set} knows them even when their value is null. */
    private final Set<String> m_arrayKeys = new HashSet<>();

    @Override
    public boolean containsKey(final String key) {
        return m_values.containsKey(key);
    }

    private <T> T get(final String key, final Class<T> type) throws InvalidSettingsException {
        Object value = m_values.get(key);
        if (!m_values.containsKey(key) || (value != null && !type.isInstance(value))) {
            throw new InvalidSettingsException("No " + type.getSimpleName() + " setting for key \"" + key + "\"");
        }
        return type.cast(value);
    }

    @Override
    public String getString(final String key) throws InvalidSettingsException {
        return get(key, String.class);
    }

    @Override
    public boolean getBoolean(final String key) throws InvalidSettingsException {
        Boolean value = get(key, Boolean.class);
        return value != null && value;
    }

    @Override
    public int getInt(final String key) throws InvalidSettingsException {
        Integer value = get(key, Integer.class);
        if (value == null) {
            throw new InvalidSettingsException("No int setting for key \"" + key + "\"");
        }
        return value;
    }

    @Override
    public String[] getStringArray(final String key) throws InvalidSettingsException {
        return get(key, String[].class);
    }

    @Override
    public void addString(final String key, final String value) {
        m_values.put(key, value);
    }

    @Override
    public void addBoolean(final String key, final boolean value) {
        m_values.put(key, value);
    }

    @Override
    public void addInt(final String key, final int value) {
        m_values.put(key, value);
    }

    @Override
    public void addStringArray(final String key, final String... values) {
        m_arrayKeys.add(key);
        // The array is stored as given, so later changes to it show through; KNIME keeps the
        // elements apart from the caller's array.
        m_values.put(key, values);
    }

    /**
     * Sets a value from its text, in the type the key already holds: "true"/"false" for a boolean, a number for an
     * int, a comma-separated list for a string array, else the text itself.
     */
    public void set(final String key, final String text) throws InvalidSettingsException {
        Object old = m_values.get(key);
        try {
            if (old instanceof Boolean) {
                addBoolean(key, Boolean.parseBoolean(text));
            } else if (old instanceof Integer) {
                addInt(key, Integer.parseInt(text));
            } else if (m_arrayKeys.contains(key)) {
                addStringArray(key, text.isEmpty() ? new String[0] : text.split(","));
            } else {
                addString(key, text);
            }
        } catch (NumberFormatException e) {
            throw new InvalidSettingsException("\"" + text + "\" is no number for key \"" + key + "\"");
        }
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, Object> entry : m_values.entrySet()) {
            Object value = entry.getValue();
            text.append(entry.getKey()).append('=')
                    .append(value instanceof String[] ? String.join(",", (String[])value) : value).append('\n');
        }
        return text.toString();
    }
}
