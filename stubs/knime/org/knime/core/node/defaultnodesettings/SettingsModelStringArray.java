/* Stand-in for KNIME's class of the same name, written for this plug-in's build and runner. */
package org.knime.core.node.defaultnodesettings;

import org.knime.core.node.NodeSettingsRO;
import org.knime.core.node.NodeSettingsWO;

/** A string array setting, may be null. */
public class SettingsModelStringArray extends SettingsModel<String[]> {

    public SettingsModelStringArray(final String key, final String[] defaultValue) {
        super(key, defaultValue, NodeSettingsRO::getStringArray, NodeSettingsWO::addStringArray);
    }

    public String[] getStringArrayValue() {
        return getValue();
    }

    public void setStringArrayValue(final String[] value) {
        setValue(value);
    }
}
