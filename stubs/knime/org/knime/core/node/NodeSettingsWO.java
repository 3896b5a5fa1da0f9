/* Stand-in for KNIME's interface of the same name, written for this plug-in's build and runner. */
package org.knime.core.node;

/** Write access to a node's settings. */
public interface NodeSettingsWO {

    void addString(String key, String value);

    void addBoolean(String key, boolean value);

    void addInt(String key, int value);

    void addStringArray(String key, String... values);
}
