/* Stand-in for KNIME's class of the same name, written for this plug-in's build and runner. */
package org.knime.core.node.defaultnodesettings;

import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/** The path's text field with a "Browse..." button that opens a file chooser; the history id is not kept. */
public class DialogComponentFileChooser extends DialogComponentString {

    public DialogComponentFileChooser(final SettingsModelString model, final String historyId,
            final String... extensions) {
        this(model, historyId, JFileChooser.OPEN_DIALOG, false, extensions);
    }

    public DialogComponentFileChooser(final SettingsModelString model, final String historyId, final int dialogType,
            final boolean directoryOnly, final String... extensions) {
        super(model, directoryOnly ? "Directory:" : "File:");
        JButton browse = new JButton("Browse...");
        browse.addActionListener(e -> {
            JFileChooser chooser = new JFileChooser(m_field.getText());
            chooser.setDialogType(dialogType);
            if (directoryOnly) {
                chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            } else if (extensions.length > 0) {
                chooser.setFileFilter(new FileNameExtensionFilter(String.join(", ", extensions),
                        Arrays.stream(extensions).map(x -> x.replaceFirst("^\\.", "")).toArray(String[]::new)));
            }
            if (chooser.showDialog(getComponentPanel(), null) == JFileChooser.APPROVE_OPTION) {
                m_field.setText(chooser.getSelectedFile().getAbsolutePath());
            }
        });
        getComponentPanel().add(browse);
        update();
    }
}
