/*
 * Builds a two-column string table of document texts and their category labels, read either from
 * an index file or from a directory tree. Four settings models hold the choices, and a change
 * listener on the source type switches which of the other three are enabled. configure checks that
 * the chosen source exists, and execute fills one output container by calling the reader for the
 * selected source, then closes it. In index mode each line names a file next to the index plus its
 * category; in directory mode each subdirectory name is the category of the .txt files inside it.
 */
package ws.alnodex.nodes.helper;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.regex.Pattern;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.knime.core.data.DataCell;
import org.knime.core.data.DataColumnSpec;
import org.knime.core.data.DataColumnSpecCreator;
import org.knime.core.data.DataRow;
import org.knime.core.data.DataTableSpec;
import org.knime.core.data.RowKey;
import org.knime.core.data.def.DefaultRow;
import org.knime.core.data.def.StringCell;
import org.knime.core.node.BufferedDataContainer;
import org.knime.core.node.BufferedDataTable;
import org.knime.core.node.CanceledExecutionException;
import org.knime.core.node.ExecutionContext;
import org.knime.core.node.ExecutionMonitor;
import org.knime.core.node.InvalidSettingsException;
import org.knime.core.node.NodeLogger;
import org.knime.core.node.NodeModel;
import org.knime.core.node.NodeSettingsRO;
import org.knime.core.node.NodeSettingsWO;
import org.knime.core.node.defaultnodesettings.SettingsModelString;

import ws.alnodex.helper.io.FileHelper;
import ws.alnodex.helper.io.LineAction;

/**
 * This is the model implementation of DatasetReader.
 * 
 */
public class DatasetReaderNodeModel extends NodeModel {

    private static final NodeLogger logger = NodeLogger.getLogger(DatasetReaderNodeModel.class);

    static final String CFGKEY_INDEX_FILE = "datasetIndexFile";

    static final String CFGKEY_SEPARATION_STRING = "datasetSeparationString";

    /**
     * Default separator between file name and category in an index line; with it, a file name that
     * contains a space splits into more than two parts and its line is skipped.
     */
    static final String DEFAULT_SEPARATION_STRING = " ";

    static final String CFGKEY_SOURCE_DIRECTORY = "datasetDirectory";

    static final String CFGKEY_SOURCE_TYPE = "sourceType";

    /**
     * These label strings are themselves the stored setting value and are compared with equals in
     * execute, configure and enableItems, so renaming one changes what saved settings must
     * contain.
     */
    static final String SOURCE_TYPE_FILE = "Index file";
    static final String SOURCE_TYPE_DIRECTORY = "Directory structure";
    static final String[] SOURCE_TYPES = { SOURCE_TYPE_FILE, SOURCE_TYPE_DIRECTORY };

    static final String DEFAULT_SOURCE_TYPE = SOURCE_TYPE_FILE;

    /**
     * Path of the index file; its parent directory is the base for the file names listed in it.
     */
    private final SettingsModelString settingIndexFile = DatasetReaderNodeDialog.createSettingsModelIndexFile();

    private final SettingsModelString settingSeparator = DatasetReaderNodeDialog.createSettingsModelSeparationString();

    /**
     * Root directory whose direct subdirectories each hold the .txt documents of one category.
     */
    private final SettingsModelString settingDirectorySource = DatasetReaderNodeDialog
            .createSettingsModelDirectory();

    /**
     * Selected source type, expected to be one of SOURCE_TYPES; it decides which of the three
     * models above are enabled and read.
     */
    private final SettingsModelString settingSourceType = DatasetReaderNodeDialog.createSettingsModelSourceType();

    /**
     * Constructor for the node model.
     */
    protected DatasetReaderNodeModel() {
        // No input ports and one output table.
        super(0, 1);
        // Applied once here so the enabled state matches the initial source type before the
        // listener below sees any change.
        enableItems();
        settingSourceType.addChangeListener(new ChangeListener() {

            @Override
            public void stateChanged(ChangeEvent e) {
                enableItems();
            }
        });
    }

    /**
     * Enables the index-file and separator settings only in index-file mode and the directory
     * setting only in directory mode; any other value disables all three.
     */
    private void enableItems() {
        String selectedValue = settingSourceType.getStringValue();
        settingIndexFile.setEnabled(selectedValue.equals(SOURCE_TYPE_FILE));
        settingSeparator.setEnabled(selectedValue.equals(SOURCE_TYPE_FILE));
        settingDirectorySource.setEnabled(selectedValue.equals(SOURCE_TYPE_DIRECTORY));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected BufferedDataTable[] execute(final BufferedDataTable[] inData, final ExecutionContext exec) throws Exception {
        DataTableSpec outputSpec = createOutputSpec();
        final BufferedDataContainer container = exec.createDataContainer(outputSpec);

        String sourceType = settingSourceType.getStringValue();
        // Any value other than the index-file type goes to the directory reader; configure rejects
        // unknown values before this point.
        if (SOURCE_TYPE_FILE.equals(sourceType)) {
            readFromIndexFile(exec, container);
        } else {
            readFromDirectory(exec, container);
        }

        // The container must be closed before getTable can return the finished table.
        container.close();
        BufferedDataTable out = container.getTable();
        return new BufferedDataTable[] { out };
    }

    /**
     * Reads one row per valid index line: for index /data/set/index.txt and line "a.txt spam" it
     * stores the text of /data/set/a.txt as content and spam as category.
     */
    private void readFromIndexFile(final ExecutionContext exec, final BufferedDataContainer container) {
        final String indexFile = settingIndexFile.getStringValue();
        final String separationString = settingSeparator.getStringValue();
        final String datasetPath = new File(indexFile).getParent();

        // total number of lines, used for progress reporting
        final int totalLines = FileHelper.getNumberOfLines(indexFile);

        FileHelper.performActionOnEveryLine(indexFile, new LineAction() {

            @Override
            public void performAction(String line, int lineNumber) {
                // The row key comes from the line number, so skipped lines leave gaps in the keys.
                RowKey key = RowKey.createRowKey(lineNumber);

                // The separator is quoted, as String.split takes a regular expression; split drops
                // trailing empty parts. With separator " ", "a.txt spam" gives ["a.txt", "spam"],
                // and "a.txt spam " gives the same. A line with no separator, or with a second one,
                // does not give two parts and is skipped.
                String[] split = line.split(Pattern.quote(separationString));
                if (split.length != 2) {
                    logger.warn("could not read line " + lineNumber + " : \"" + line + "\"");
                    return;
                }
                DataCell[] cells = new DataCell[2];
                // The listed file name is resolved against the index file's directory, not the
                // working directory.
                String fileContent = FileHelper.readFileToString(datasetPath + File.separator + split[0]);
                cells[0] = new StringCell(fileContent);
                cells[1] = new StringCell(split[1]);
                DataRow row = new DefaultRow(key, cells);
                container.addRowToTable(row);

                // check if the execution monitor was canceled
                try {
                    exec.checkCanceled();
                } catch (CanceledExecutionException e) {
                    logger.debug("execution canceled, breaking line loop", e);
                    // After a cancel the rest of this call still runs, so the current row is kept
                    // and progress is set once more.
                    breakLineLoop();
                }
                exec.setProgress((double)lineNumber / totalLines, "Adding row " + lineNumber);
            }
        });
    }

    /**
     * Reads only one level deep: plain files directly in the root are ignored, and for
     * root/spam/a.txt the row holds the text of a.txt with category spam.
     */
    private void readFromDirectory(final ExecutionContext exec, final BufferedDataContainer container)
            throws CanceledExecutionException {
        String directoryPath = settingDirectorySource.getStringValue();
        File datasetDirectory = new File(directoryPath);
        // configure checks this too, but here a missing directory ends execution with an unchecked
        // exception instead of a settings error.
        if (!datasetDirectory.isDirectory()) {
            throw new IllegalStateException("\"" + directoryPath + "\" is not a directory");
        }

        int rowCount = 0;
        // listFiles gives no set order, so row order and the keys assigned to each document can
        // vary between runs or systems.
        for (File file : datasetDirectory.listFiles()) {
            if (file.isDirectory()) {
                for (File document : file.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String name) {
                        // The suffix test is case-sensitive, so a file ending in .TXT is skipped.
                        return name.endsWith(".txt");
                    }
                })) {
                    // One counter shared across all subdirectories keeps the row keys unique.
                    RowKey key = RowKey.createRowKey(rowCount++);
                    DataCell[] cells = new DataCell[2];
                    cells[0] = new StringCell(FileHelper.readFileToString(document));
                    cells[1] = new StringCell(document.getParentFile().getName());
                    DataRow row = new DefaultRow(key, cells);
                    container.addRowToTable(row);

                    // check if the execution monitor was canceled; a cancel is passed on, so no
                    // further subdirectory is read and the node ends as canceled
                    exec.checkCanceled();
                    // No total is known here, so only the message is set and the progress fraction
                    // is left unchanged.
                    exec.setProgress("Adding row " + rowCount);
                }
            }
        }
    }
    
    /**
     * Shared by configure and execute, so the spec announced before execution matches the table
     * produced.
     */
    private DataTableSpec createOutputSpec() {
        DataColumnSpec[] allColSpecs = new DataColumnSpec[2];
        allColSpecs[0] = new DataColumnSpecCreator("content", StringCell.TYPE).createSpec();
        allColSpecs[1] = new DataColumnSpecCreator("categories", StringCell.TYPE).createSpec();
        return new DataTableSpec(allColSpecs);
    }

    /**
     * Intentionally does nothing currently.
     */
    @Override
    protected void reset() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected DataTableSpec[] configure(final DataTableSpec[] inSpecs) throws InvalidSettingsException {
        // Only the settings of the selected source are checked; the settings of the other source
        // may be empty.
        String sourceType = settingSourceType.getStringValue();
        if (sourceType == null) {
            throw new InvalidSettingsException("no source type specified, please configure the node first.");
        }
        if (SOURCE_TYPE_DIRECTORY.equals(sourceType)) {
            String sourceDirectory = settingDirectorySource.getStringValue();
            if (sourceDirectory == null) {
                throw new InvalidSettingsException("no source directory specified, please configure the node first.");
            }
            File sourceDirectoryFile = new File(sourceDirectory);
            if (!sourceDirectoryFile.exists() || !sourceDirectoryFile.isDirectory()) {
                throw new InvalidSettingsException("specified source directory \"" + sourceDirectory
                        + "\" does not exist or is no directory.");
            }
        } else if (SOURCE_TYPE_FILE.equals(sourceType)) {
            String indexFile = settingIndexFile.getStringValue();
            if (indexFile == null) {
                throw new InvalidSettingsException("no index file specified, please configure the node first.");
            }
            if (!FileHelper.fileExists(indexFile)) {
                throw new InvalidSettingsException("file \"" + indexFile + "\" does not exist.");
            }
        } else {
            throw new InvalidSettingsException("Invalid source type \"" + sourceType + "\"");
        }
        return new DataTableSpec[] { createOutputSpec() };
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void saveSettingsTo(final NodeSettingsWO settings) {
        // Each model saves under its own key, so the order of these calls does not affect the
        // stored result.
        settingIndexFile.saveSettingsTo(settings);
        settingSeparator.saveSettingsTo(settings);
        settingDirectorySource.saveSettingsTo(settings);
        settingSourceType.saveSettingsTo(settings);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void loadValidatedSettingsFrom(final NodeSettingsRO settings) throws InvalidSettingsException {
        settingIndexFile.loadSettingsFrom(settings);
        settingSeparator.loadSettingsFrom(settings);
        settingDirectorySource.loadSettingsFrom(settings);
        settingSourceType.loadSettingsFrom(settings);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void validateSettings(final NodeSettingsRO settings) throws InvalidSettingsException {
        // Checks that the incoming settings hold a valid value for each of the four keys; the
        // framework calls this before loadValidatedSettingsFrom.
        settingIndexFile.validateSettings(settings);
        settingSeparator.validateSettings(settings);
        settingDirectorySource.validateSettings(settings);
        settingSourceType.validateSettings(settings);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void loadInternals(final File internDir, final ExecutionMonitor exec) throws IOException,
            CanceledExecutionException {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void saveInternals(final File internDir, final ExecutionMonitor exec) throws IOException,
            CanceledExecutionException {
    }

}
