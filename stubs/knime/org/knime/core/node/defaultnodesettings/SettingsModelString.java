/* Stand-in for KNIME's class of the same name, written for this plug-in's build and runner. */
package org.knime.core.node.defaultnodesettings;

import org.knime.core.node.NodeSettingsRO;
import org.knime.core.node.NodeSettingsWO;

/** A string setting, may be null. */
public class SettingsModelString extends SettingsModel<String> {

    public SettingsModelString(final String key, final String defaultValue) {
        super(key, defaultValue, NodeSettingsRO::getString, NodeSettingsWO::addString);
    }

    public String getStringValue() {
        return getValue();
    }

    public void setStringValue(final String value) {
        setValue(value);
    }
}
