/* Stand-in for KNIME's class of the same name, written for this plug-in's build and runner. */
package org.knime.core.node.defaultnodesettings;

import org.knime.core.node.NodeSettingsRO;
import org.knime.core.node.NodeSettingsWO;

/** A boolean setting. */
public class SettingsModelBoolean extends SettingsModel<Boolean> {

    public SettingsModelBoolean(final String key, final boolean defaultValue) {
        super(key, defaultValue, NodeSettingsRO::getBoolean, NodeSettingsWO::addBoolean);
    }

    public boolean getBooleanValue() {
        return getValue();
    }

    public void setBooleanValue(final boolean value) {
        setValue(value);
    }
}
