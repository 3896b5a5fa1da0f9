/*
 * Builds the node's settings dialog from four string settings models: a source-type button group,
 * an index-file chooser, a separator text field and a directory chooser. A change listener on the
 * source type re-runs enableItems, so only the inputs that belong to the chosen source can be
 * edited. The constructor also calls enableItems once to set the starting state.
 */
package ws.alnodex.nodes.helper;

import javax.swing.JFileChooser;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.knime.core.node.defaultnodesettings.DefaultNodeSettingsPane;
import org.knime.core.node.defaultnodesettings.DialogComponentButtonGroup;
import org.knime.core.node.defaultnodesettings.DialogComponentFileChooser;
import org.knime.core.node.defaultnodesettings.DialogComponentString;
import org.knime.core.node.defaultnodesettings.SettingsModelString;

/**
 * This is the dialog for the {@link DatasetReaderNodeModel}.
 **/
public class DatasetReaderNodeDialog extends DefaultNodeSettingsPane {

    /**
     * History IDs under which each file chooser keeps its list of recently used paths.
     */
    private static final String INDEX_FILE_CHOOSER_HISTORY_ID = "ws.alnodex.nodes.helper.DatasetReader.indexFile";
    private static final String INDEX_DIRECTORY_HISTORY_ID = "ws.alnodex.nodes.helper.DatasetReader.directory";

    private final SettingsModelString settingSourceType;
    private final SettingsModelString settingIndexFile;
    private final SettingsModelString settingDirectorySource;
    private final SettingsModelString settingSeparator;

    /**
     * New pane for configuring the DatasetReaderNodeModel.
     */
    protected DatasetReaderNodeDialog() {
        super();

        settingSourceType = createSettingsModelSourceType();
        settingIndexFile = createSettingsModelIndexFile();
        settingDirectorySource = createSettingsModelDirectory();
        settingSeparator = createSettingsModelSeparationString();

        // The listener fires only on later changes, which is why enableItems is also called
        // directly at the end of the constructor.
        settingSourceType.addChangeListener(new ChangeListener() {

            @Override
            public void stateChanged(ChangeEvent e) {
                enableItems();
            }
        });

        // The false argument lays the source-type buttons out in a row rather than a column.
        addDialogComponent(new DialogComponentButtonGroup(settingSourceType, false, "Source type",
                DatasetReaderNodeModel.SOURCE_TYPES));

        addDialogComponent(new DialogComponentFileChooser(settingIndexFile,
                INDEX_FILE_CHOOSER_HISTORY_ID, new String[] {".txt"}));

        addDialogComponent(new DialogComponentString(settingSeparator, "Separation string"));

        // OPEN_DIALOG together with the final true lets this chooser select directories only.
        addDialogComponent(new DialogComponentFileChooser(settingDirectorySource,
                INDEX_DIRECTORY_HISTORY_ID, JFileChooser.OPEN_DIALOG, true));

        enableItems(); // set enabledness for all components
    }

    static SettingsModelString createSettingsModelSourceType() {
        // The default must be one of the source types compared in enableItems. Otherwise, all
        // inputs start disabled.
        return new SettingsModelString(DatasetReaderNodeModel.CFGKEY_SOURCE_TYPE,
                DatasetReaderNodeModel.DEFAULT_SOURCE_TYPE);
    }

    /**
     * No default path: the index file stays empty until the user picks one.
     */
    static SettingsModelString createSettingsModelIndexFile() {
        return new SettingsModelString(DatasetReaderNodeModel.CFGKEY_INDEX_FILE, null);
    }

    static SettingsModelString createSettingsModelDirectory() {
        return new SettingsModelString(DatasetReaderNodeModel.CFGKEY_SOURCE_DIRECTORY, null);
    }

    static SettingsModelString createSettingsModelSeparationString() {
        return new SettingsModelString(DatasetReaderNodeModel.CFGKEY_SEPARATION_STRING,
                DatasetReaderNodeModel.DEFAULT_SEPARATION_STRING);
    }

    /**
     * Enables or disables the UI items according to the selected source type.
     */
    private void enableItems() {
        String selectedValue = settingSourceType.getStringValue();
        // The file source enables the index file and separator and disables the directory. The
        // directory source does the reverse, and a value matching neither disables all three.
        settingIndexFile.setEnabled(selectedValue.equals(DatasetReaderNodeModel.SOURCE_TYPE_FILE));
        settingSeparator.setEnabled(selectedValue.equals(DatasetReaderNodeModel.SOURCE_TYPE_FILE));
        settingDirectorySource.setEnabled(selectedValue.equals(DatasetReaderNodeModel.SOURCE_TYPE_DIRECTORY));
    }
}
