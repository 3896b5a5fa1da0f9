package ws.alnodex.nodes.retrieval.feeds.discovery;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.knime.core.data.DataCell;
import org.knime.core.data.DataColumnSpec;
import org.knime.core.data.DataColumnSpecCreator;
import org.knime.core.data.DataRow;
import org.knime.core.data.DataTableSpec;
import org.knime.core.data.RowKey;
import org.knime.core.data.def.DefaultRow;
import org.knime.core.data.def.StringCell;
import org.knime.core.data.xml.XMLValue;
import org.knime.core.node.BufferedDataContainer;
import org.knime.core.node.BufferedDataTable;
import org.knime.core.node.CanceledExecutionException;
import org.knime.core.node.ExecutionContext;
import org.knime.core.node.ExecutionMonitor;
import org.knime.core.node.InvalidSettingsException;
import org.knime.core.node.NodeModel;
import org.knime.core.node.NodeSettingsRO;
import org.knime.core.node.NodeSettingsWO;
import org.knime.core.node.defaultnodesettings.SettingsModelString;
import org.w3c.dom.Document;

import ws.alnodex.nodes.helper.AlnodexKnimeHelper;
import ws.alnodex.retrieval.feeds.discovery.DiscoveredFeed;
import ws.alnodex.retrieval.feeds.discovery.FeedDiscovery;

/**
 * The implementation of the model of the FeedDiscovery node.
 * 
 * 
 */
public class FeedDiscoveryNodeModel extends NodeModel {

    /** the settings key which document column to choose. */
    static final String CFGKEY_DOCUMENT_COLUMN_NAME = "documentColumn";

    /** helper field storing the column name setting. */
    private final SettingsModelString m_SETTING_columnName = new SettingsModelString(CFGKEY_DOCUMENT_COLUMN_NAME, null);

    /**
     * Constructor for the node model.
     */
    protected FeedDiscoveryNodeModel() {
        // One input table of documents, one output table of discovered feeds.
        super(1, 1);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected BufferedDataTable[] execute(final BufferedDataTable[] inData, final ExecutionContext exec)
            throws Exception {
        // the data table spec of the single output table,
        // the table will have three columns:
        final DataTableSpec outputSpec = createOutputSpec();

        // the execution context will provide us with storage capacity, in this
        // case a data container to which we will add rows sequentially
        // Note, this container can also handle arbitrary big data tables, it
        // will buffer to disc if necessary.
        BufferedDataContainer container = exec.createDataContainer(outputSpec);

        final int inRowCount = inData[0].getRowCount();
        // current row index in the input table
        int inRowIndex = 0;
        int outRowIndex = 0;
        // Relies on configure having stored a column name present in the input; configure guesses
        // and stores an XML column when the saved one is missing.
        final int documentColumnIndex = inData[0].getSpec().findColumnIndex(m_SETTING_columnName.getStringValue());
        for (DataRow inRow : inData[0]) {
            // A row with a missing document gives no feeds.
            if (inRow.getCell(documentColumnIndex).isMissing()) {
                continue;
            }
            final Document document = ((XMLValue)inRow.getCell(documentColumnIndex)).getDocument();
            List<DiscoveredFeed> discoveredFeeds = FeedDiscovery.discoverFeeds(document);
            for (DiscoveredFeed discoveredFeed : discoveredFeeds) {
                // Output row keys count across all input rows so they stay unique; each input row
                // yields one output row per discovered feed, possibly none.
                RowKey key = RowKey.createRowKey(outRowIndex++);
                DataCell[] cells = new DataCell[3];
                cells[0] = new StringCell(discoveredFeed.getFeedLink());
                cells[1] = new StringCell(discoveredFeed.getFeedType().name());
                cells[2] = new StringCell(discoveredFeed.getFeedTitle());
                DataRow outRow = new DefaultRow(key, cells);
                container.addRowToTable(outRow);
            }
            
            // Cancellation is checked once per input row, after that row's feeds have been added.
            exec.checkCanceled();
            // The index is incremented after use, so the fraction counts rows finished before this
            // one; with 4 input rows it reports 0, 0.25, 0.5 and 0.75. An empty table never
            // reaches the division.
            exec.setProgress((double)inRowIndex++ / inRowCount, "Discovery for " + document.getDocumentURI());
        }
        
        // once we are done, we close the container and return its table
        container.close();
        // The container must be closed before its table is taken.
        final BufferedDataTable out = container.getTable();
        return new BufferedDataTable[] {out};
    }

    /**
     * The column order here must match cells[0] to cells[2] in execute: link, type name, title.
     */
    private DataTableSpec createOutputSpec() {
        // the data table spec of the single output table,
        // the table will have three columns:
        final DataColumnSpec[] allColSpecs = new DataColumnSpec[3];
        allColSpecs[0] = new DataColumnSpecCreator("feed url", StringCell.TYPE).createSpec();
        allColSpecs[1] = new DataColumnSpecCreator("feed type", StringCell.TYPE).createSpec();
        allColSpecs[2] = new DataColumnSpecCreator("feed title", StringCell.TYPE).createSpec();
        return new DataTableSpec(allColSpecs);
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
        DataColumnSpec columnSpec = AlnodexKnimeHelper.getColumn(inSpec, m_SETTING_columnName.getStringValue(), XMLValue.class);
        // If the stored column is absent or not XML-valued, an XML column is guessed and written
        // back so that execute reads it.
        if (columnSpec == null) {
            // unknown column:
            columnSpec = AlnodexKnimeHelper.guessColumn(inSpec, XMLValue.class);
            String columnName = columnSpec.getName();
            setWarningMessage("Guessing input column: " + columnName);
            m_SETTING_columnName.setStringValue(columnName);
        }
        // the execute() method of this node will create and fill a BufferedDataContainer
        // to match the container with what it produces we need to present out structure
        // spec that contains the information about the output table, such as the
        // number, type, and name of columns
        return new DataTableSpec [] { createOutputSpec() };
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void saveSettingsTo(final NodeSettingsWO settings) {
        m_SETTING_columnName.saveSettingsTo(settings);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void loadValidatedSettingsFrom(final NodeSettingsRO settings) throws InvalidSettingsException {
        m_SETTING_columnName.loadSettingsFrom(settings);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void validateSettings(final NodeSettingsRO settings) throws InvalidSettingsException {
        m_SETTING_columnName.validateSettings(settings);           
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void loadInternals(final File internDir, final ExecutionMonitor exec)
            throws IOException, CanceledExecutionException {
        // nothing: we have no internals...
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void saveInternals(final File internDir, final ExecutionMonitor exec)
            throws IOException, CanceledExecutionException {
        // nothing: we have no internals...
    }

}
