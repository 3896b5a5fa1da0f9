/* Stand-in for KNIME's interface of the same name, written for this plug-in's build and runner. */
package org.knime.core.node;

/** Read access to a node's settings. */
public interface NodeSettingsRO {

    boolean containsKey(String key);

    String getString(String key) throws InvalidSettingsException;

    boolean getBoolean(String key) throws InvalidSettingsException;

    int getInt(String key) throws InvalidSettingsException;

    String[] getStringArray(String key) throws InvalidSettingsException;
}
