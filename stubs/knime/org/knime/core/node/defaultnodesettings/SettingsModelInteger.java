/* Stand-in for KNIME's class of the same name, written for this plug-in's build and runner. */
package org.knime.core.node.defaultnodesettings;

import org.knime.core.node.NodeSettingsRO;
import org.knime.core.node.NodeSettingsWO;

/** An int setting. */
public class SettingsModelInteger extends SettingsModel<Integer> {

    public SettingsModelInteger(final String key, final int defaultValue) {
        super(key, defaultValue, NodeSettingsRO::getInt, NodeSettingsWO::addInt);
    }

    public int getIntValue() {
        return getValue();
    }

    public void setIntValue(final int value) {
        setValue(value);
    }
}
