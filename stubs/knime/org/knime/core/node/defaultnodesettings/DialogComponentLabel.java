/* Stand-in for KNIME's class of the same name, written for this plug-in's build and runner. */
package org.knime.core.node.defaultnodesettings;

import javax.swing.JLabel;

/** A line of text without a setting. */
public class DialogComponentLabel extends DialogComponent {

    public DialogComponentLabel(final String text) {
        super(null);
        getComponentPanel().add(new JLabel(text));
    }
}
