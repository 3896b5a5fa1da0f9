/*
 * Fetches, over HTTP, the URL held in a chosen string column of each input row, and appends the
 * result as a new cell, optionally followed by the HTTP status code as a long cell. configure and
 * execute both build their output through createColumnRearranger, so the spec announced in
 * configure matches the table execute produces. For each row, getHttpRetriever asks the factory
 * for a retriever and sets it up from the current settings, and the cell factory may work on rows
 * in parallel. Settings are saved, validated and loaded in the same order. The last five keys may
 * be absent without failing the node.
 */
package ws.alnodex.nodes.retrieval;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.knime.core.data.DataCell;
import org.knime.core.data.DataColumnSpec;
import org.knime.core.data.DataColumnSpecCreator;
import org.knime.core.data.DataRow;
import org.knime.core.data.DataTableSpec;
import org.knime.core.data.DataType;
import org.knime.core.data.StringValue;
import org.knime.core.data.container.AbstractCellFactory;
import org.knime.core.data.container.ColumnRearranger;
import org.knime.core.data.def.LongCell;
import org.knime.core.node.BufferedDataTable;
import org.knime.core.node.CanceledExecutionException;
import org.knime.core.node.ExecutionContext;
import org.knime.core.node.ExecutionMonitor;
import org.knime.core.node.InvalidSettingsException;
import org.knime.core.node.NodeLogger;
import org.knime.core.node.NodeModel;
import org.knime.core.node.NodeSettingsRO;
import org.knime.core.node.NodeSettingsWO;
import org.knime.core.node.defaultnodesettings.SettingsModelBoolean;
import org.knime.core.node.defaultnodesettings.SettingsModelInteger;
import org.knime.core.node.defaultnodesettings.SettingsModelString;

import ws.alnodex.helper.constants.SizeUnit;
import ws.alnodex.nodes.helper.AlnodexKnimeHelper;
import ws.alnodex.retrieval.HttpException;
import ws.alnodex.retrieval.HttpResult;
import ws.alnodex.retrieval.HttpRetriever;
import ws.alnodex.retrieval.HttpRetrieverFactory;
import ws.alnodex.retrieval.helper.HttpHelper;

/**
 * This is the model implementation of HttpRetriever.
 * 
 * 
 */
public class HttpRetrieverNodeModel extends NodeModel {

    private static final NodeLogger logger = NodeLogger.getLogger(HttpRetrieverNodeModel.class);

    /** the settings key for the enablement of the file size limit. */
    static final String CFGKEY_MAX_FILE_SIZE_ENABLED = "enableMaximumFileSize";

    /** the settings key for the maximum file size. */
    static final String CFGKEY_MAX_FILE_SIZE = "maximumFileSize";

    /** the settings key which document url column to choose. */
    static final String CFGKEY_URL_COLUMN_NAME = "urlColumn";
    
    static final String CFGKEY_NUM_RETRIES = "numRetries";
    
    static final String CFGKEY_CONNECTION_TIMEOUT = "connectionTimeout";
    
    static final String CFGKEY_SOCKET_TIMEOUT = "socketTimeout";
    
    static final String CFGKEY_USER_AGENT = "userAgent";
    
    /** The key for the add status code setting. */
    public static final String CFGKEY_ADD_STATUS_CODE = "statusCodeColumn";

    /** The default for enabling the file size limit. */
    static final boolean DEFAULT_MAX_FILE_SIZE_ENABLED = false;

    /** The default maximum file size. */
    static final int DEFAULT_MAX_FILE_SIZE = 1024;

    private final SettingsModelBoolean m_SETTING_sizeLimit = HttpRetrieverNodeDialog.createSettingsSizeLimit();

    private final SettingsModelInteger m_SETTING_maxSize = HttpRetrieverNodeDialog.createSettingsMaxSize();

    private final SettingsModelString m_SETTING_columnName = HttpRetrieverNodeDialog.createSettingsUrlColumnName();
    
    private final SettingsModelInteger m_SETTING_numRetries = HttpRetrieverNodeDialog.createSettingsRetries();
    
    private final SettingsModelInteger m_SETTING_socketTimeout = HttpRetrieverNodeDialog.createSettingsSocketTimeout();
    
    private final SettingsModelInteger m_SETTING_connectionTimeout = HttpRetrieverNodeDialog.createSettingsConnectionTimeout();
    
    private final SettingsModelString m_SETTING_userAgent = HttpRetrieverNodeDialog.createSettingsUserAgent();
    
    /**
     * Read in three places (the column specs, the cell array length and the filling of index 1),
     * which must all agree for a given row.
     */
    private final SettingsModelBoolean m_SETTING_addStatusCode = HttpRetrieverNodeDialog.createSettingsAddStatusCode();

    /**
     * Constructor for the node model.
     */
    protected HttpRetrieverNodeModel() {
        // One input port and one output port.
        super(1, 1);
        // Brings the enabled state of the size field in line with the checkbox at construction,
        // since the listener below only reacts to later changes.
        enableFileSize();
        // Keeps the max-size model enabled only while the size-limit flag is true, for example
        // when loaded settings flip the flag.
        m_SETTING_sizeLimit.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(final ChangeEvent e) {
                enableFileSize();
            }
            
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected BufferedDataTable[] execute(final BufferedDataTable[] inData, final ExecutionContext exec) throws Exception {
        // The node has a single input port, so its table is at index 0.
        final BufferedDataTable table = inData[0];
        // create the new columns to be appended
        final ColumnRearranger rearranger = createColumnRearranger(table.getDataTableSpec());

        // The rearranged table keeps the input columns and appends the cells computed by the
        // factory for each row; exec is passed so the run reports progress and can be cancelled.
        final BufferedDataTable out = exec.createColumnRearrangeTable(table, rearranger, exec);
        
        return new BufferedDataTable[] {out};
    }
    
    private ColumnRearranger createColumnRearranger(final DataTableSpec dataTableSpec) {
        ColumnRearranger rearranger = new ColumnRearranger(dataTableSpec);
        
        List<DataColumnSpec> specs = new ArrayList<>();
        // The result column always comes first, and the status code column second only when
        // enabled, matching indices 0 and 1 used in getCells.
        specs.add(new DataColumnSpecCreator("Result", HttpResultCell.TYPE).createSpec());
        if (m_SETTING_addStatusCode.getBooleanValue()) {
            specs.add(new DataColumnSpecCreator("HTTP Status Code", LongCell.TYPE).createSpec());
        }
        // findColumnIndex yields -1 for an unknown name. configure stores a guessed name before
        // this runs, and the assert is checked only when assertions are enabled.
        final int inputColumnIndex = dataTableSpec.findColumnIndex(m_SETTING_columnName.getStringValue());
        assert inputColumnIndex > -1;
        
        AbstractCellFactory factory = new AbstractCellFactory(specs.toArray(new DataColumnSpec[0])) {
            @Override
            public DataCell[] getCells(final DataRow row) {
                // The length must equal the number of appended specs: 2 with the status code
                // column, 1 without.
                DataCell[] result = new DataCell[m_SETTING_addStatusCode.getBooleanValue() ? 2 : 1];
                // Pre-filling with missing cells means the early return below and a failed GET
                // both yield missing cells rather than null entries.
                Arrays.fill(result, DataType.getMissingCell());
                // A missing URL gives missing cells as well.
                if (row.getCell(inputColumnIndex).isMissing()) {
                    return result;
                }
                
                // The cast relies on the chosen column holding string values; configure looks the
                // column up with StringValue.class.
                final String url = ((StringValue)row.getCell(inputColumnIndex)).getStringValue();
                // A retriever is requested and configured on every row, from the settings as they
                // stand at that moment.
                HttpRetriever httpRetriever = getHttpRetriever();
                try {
                    final HttpResult httpResult = httpRetriever.httpGet(url);
                    result[0] = new HttpResultCell(httpResult);
                    
                    if (m_SETTING_addStatusCode.getBooleanValue()) {
                        // Stored as a long cell to match the LongCell.TYPE spec of the second
                        // column.
                        result[1] = new LongCell(httpResult.getStatusCode());
                    }
                    
                    // check encoding 
                    String charset = HttpHelper.getCharset(httpResult);
                    // The charset result is only logged and does not change the cells; it stays
                    // false when no charset was found.
                    boolean supportedCharset = false;
                    if (charset != null) {
                        supportedCharset = Charset.isSupported(charset);
                    }
                    logger.debug("Encoding of retrieved result from " + url + " : " + charset + ", is supported: " + supportedCharset);
                    
                } catch (HttpException e) {
                    // A failed GET is logged as a warning rather than rethrown, so one bad URL
                    // leaves that row's cells missing while the other rows are still fetched.
                    logger.warn("error retrieving " + url + ": " + e.getMessage(), e);
                }
                return result;
            }
        };
        // Turns on parallel processing of rows with at most 10 workers and a queue of at most 50
        // rows.
        factory.setParallelProcessing(true, 10, 50);
        rearranger.append(factory);
        return rearranger;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void reset() {
        // nothing to do here as we have no intermediate results
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected DataTableSpec[] configure(final DataTableSpec[] inSpecs) throws InvalidSettingsException {
        DataTableSpec inSpec = inSpecs[0];
        // A null result means that no usable column was found under the configured name.
        DataColumnSpec columnSpec = AlnodexKnimeHelper.getColumn(inSpec, m_SETTING_columnName.getStringValue(), StringValue.class);
        // When the configured column is unusable, a string column is guessed and its name is
        // written back into the setting, so execute later finds the same column.
        if (columnSpec == null) {
            // unknown column:
            columnSpec = AlnodexKnimeHelper.guessColumn(inSpec, StringValue.class);
            String columnName = columnSpec.getName();
            setWarningMessage("Guessing input column: " + columnName);
            m_SETTING_columnName.setStringValue(columnName);
        }
        // Built the same way as in execute, so that the output spec shown downstream matches what
        // execute produces.
        ColumnRearranger rearranger = createColumnRearranger(inSpec);
        return new DataTableSpec [] { rearranger.createSpec() };
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void saveSettingsTo(final NodeSettingsWO settings) {
        // Writes every key, including the five newer ones, so anything saved here loads fully.
        m_SETTING_sizeLimit.saveSettingsTo(settings);
        m_SETTING_maxSize.saveSettingsTo(settings);
        m_SETTING_columnName.saveSettingsTo(settings);
        m_SETTING_numRetries.saveSettingsTo(settings);
        m_SETTING_connectionTimeout.saveSettingsTo(settings);
        m_SETTING_socketTimeout.saveSettingsTo(settings);
        m_SETTING_userAgent.saveSettingsTo(settings);
        m_SETTING_addStatusCode.saveSettingsTo(settings);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void loadValidatedSettingsFrom(final NodeSettingsRO settings) throws InvalidSettingsException {
        // These three keys are required, and an InvalidSettingsException for them propagates to
        // the caller.
        m_SETTING_sizeLimit.loadSettingsFrom(settings);
        m_SETTING_maxSize.loadSettingsFrom(settings);
        m_SETTING_columnName.loadSettingsFrom(settings);
        // newer settings may be missing; an ISE is only logged
        try {
            m_SETTING_numRetries.loadSettingsFrom(settings);
            m_SETTING_connectionTimeout.loadSettingsFrom(settings);
            m_SETTING_socketTimeout.loadSettingsFrom(settings);
            m_SETTING_userAgent.loadSettingsFrom(settings);
            m_SETTING_addStatusCode.loadSettingsFrom(settings);
        } catch (InvalidSettingsException e) {
            logger.debug("Encountered ISE when loading newer settings", e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void validateSettings(final NodeSettingsRO settings) throws InvalidSettingsException {
        m_SETTING_sizeLimit.validateSettings(settings);
        m_SETTING_maxSize.validateSettings(settings);
        m_SETTING_columnName.validateSettings(settings);
        // newer settings may be missing; an ISE is only logged
        try {
            // As in loading, the first missing newer key ends the check of the rest, yet the
            // settings are still accepted.
            m_SETTING_numRetries.validateSettings(settings);
            m_SETTING_connectionTimeout.validateSettings(settings);
            m_SETTING_socketTimeout.validateSettings(settings);
            m_SETTING_userAgent.validateSettings(settings);
            m_SETTING_addStatusCode.validateSettings(settings);
        } catch (InvalidSettingsException e) {
            logger.debug("Encountered ISE when validating newer settings", e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void loadInternals(final File internDir, final ExecutionMonitor exec)
            throws IOException, CanceledExecutionException {
        // no internals
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void saveInternals(final File internDir, final ExecutionMonitor exec)
            throws IOException, CanceledExecutionException {
        // no internals
    }

    /** Enables the maximum file size field based on the value in its check box. */
    private void enableFileSize() {
        // Only the model's enabled flag changes. getHttpRetriever reads the checkbox value
        // directly, not this flag.
        m_SETTING_maxSize.setEnabled(m_SETTING_sizeLimit.getBooleanValue());
    }

    private HttpRetriever getHttpRetriever() {
        // Every value below is applied on each call, so a change to the settings takes effect on
        // the next row fetched.
        final HttpRetriever httpRetriever = HttpRetrieverFactory.getHttpRetriever();
        
        // additional configuration:
        httpRetriever.setNumRetries(m_SETTING_numRetries.getIntValue());
        httpRetriever.setConnectionTimeout(m_SETTING_connectionTimeout.getIntValue());
        httpRetriever.setSocketTimeout(m_SETTING_socketTimeout.getIntValue());
        httpRetriever.setUserAgent(m_SETTING_userAgent.getStringValue());
        // Without the limit, setMaxFileSize is not called, and whatever the retriever uses by
        // default applies.
        if (m_SETTING_sizeLimit.getBooleanValue()) {
            // The setting holds kilobytes, which SizeUnit.KILOBYTES converts into a byte count
            // held in a long.
            final long maxFileSizeBytes = SizeUnit.KILOBYTES.toBytes(m_SETTING_maxSize.getIntValue());
            httpRetriever.setMaxFileSize(maxFileSizeBytes);
        }
        
        return httpRetriever;
    }

}
