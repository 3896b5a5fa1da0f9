/*
 * Expands each input row's HTTP result into one output row per feed item, using a RomeFeedParser.
 * configure resolves the input column by name, or guesses one and stores its name, and execute
 * looks that name up again. Output rows hold feed URL, title, description, publication date and
 * item link, with missing cells for absent fields. Input rows with a missing cell add nothing, and
 * no state is kept between executions.
 */
package ws.alnodex.nodes.retrieval.feeds.parser;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.knime.core.data.DataCell;
import org.knime.core.data.DataColumnSpec;
import org.knime.core.data.DataColumnSpecCreator;
import org.knime.core.data.DataRow;
import org.knime.core.data.DataTableSpec;
import org.knime.core.data.DataType;
import org.knime.core.data.RowKey;
import org.knime.core.data.date.DateAndTimeCell;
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

import ws.alnodex.nodes.helper.AlnodexKnimeHelper;
import ws.alnodex.nodes.retrieval.HttpResultCell;
import ws.alnodex.nodes.retrieval.HttpResultValue;
import ws.alnodex.retrieval.HttpResult;
import ws.alnodex.retrieval.feeds.Feed;
import ws.alnodex.retrieval.feeds.FeedItem;
import ws.alnodex.retrieval.feeds.parser.FeedParser;
import ws.alnodex.retrieval.feeds.parser.RomeFeedParser;

/**
 * <p>
 * A parser for raw web feeds.
 * </p>
 * 
 */
public class FeedParserNodeModel extends NodeModel {

	private static final NodeLogger logger = NodeLogger.getLogger(FeedParserNodeModel.class);

	/** Name of the HTTP result column. */
	public static final String CFGKEY_HTTP_RESULT_COLUMN_NAME = "httpResultColumn";

	/** Model for the column name. */
	private final SettingsModelString settingColumnName = FeedParserNodeDialog.createSettingsColumnName();

	/**
	 * Built once in the constructor and reused for every row of every execution.
	 */
	private FeedParser feedParser;

	protected FeedParserNodeModel() {
		super(1 /* input data table */, 1 /* output data tables */);
		feedParser = new RomeFeedParser();
	}

	/**
	 * All items go into one container, and keys come from a counter over output rows, so they stay
	 * unique across feeds: a first feed with three items takes keys 0 to 2 and the next feed
	 * starts at 3.
	 */
	@Override
	protected BufferedDataTable[] execute(BufferedDataTable[] inData, final ExecutionContext exec) throws Exception {
		BufferedDataTable table = inData[0];
		DataTableSpec outputSpec = createOutputSpec();
		BufferedDataContainer buf = exec.createDataContainer(outputSpec);

		int rowCount = table.getRowCount();
		int currentInputRow = 0;
		int currentOutputRow = 0;
		// findColumnIndex gives -1 for an unknown name, which the assert below catches only when
		// assertions are enabled.
		int inputColumnIndex = table.getSpec().findColumnIndex(settingColumnName.getStringValue());
		logger.debug("inputColumnIndex: " + inputColumnIndex);
		assert inputColumnIndex > -1;
		for (DataRow row : table) {
			// A row with a missing input gives no items.
			if (row.getCell(inputColumnIndex).isMissing()) {
				continue;
			}
			HttpResult httpResult = ((HttpResultCell)row.getCell(inputColumnIndex)).getHttpResult();
			logger.debug("parsing " + httpResult.getUrl());
			// Parser exceptions are not caught here, so one failing row ends the whole execution.
			Feed feed = feedParser.getFeed(httpResult);
			List<FeedItem> items = feed.getItems();
			for (FeedItem feedItem : items) {
				RowKey key = RowKey.createRowKey(currentOutputRow++);
				DataCell[] cells = new DataCell[5];
				// Starting every cell as missing means a null item field just stays missing;
				// indexes 0 to 4 must follow the column order in createOutputSpec.
				Arrays.fill(cells, DataType.getMissingCell());
				if (feedItem.getFeedUrl() != null) {
					cells[0] = new StringCell(feedItem.getFeedUrl());
				}
				if (feedItem.getTitle() != null) {
					cells[1] = new StringCell(feedItem.getTitle());
				}
				if (feedItem.getDescription() != null) {
					cells[2] = new StringCell(feedItem.getDescription());
				}
				if (feedItem.getPublished() != null) {
					// Column 3 is declared as DateAndTimeCell.TYPE, so the date goes through the
					// helper rather than into a StringCell.
					cells[3] = AlnodexKnimeHelper.getDateAndTimeCell(feedItem.getPublished());
				}
				if (feedItem.getLink() != null) {
					cells[4] = new StringCell(feedItem.getLink());
				}
				DataRow outputRow = new DefaultRow(key, cells);
				buf.addRowToTable(outputRow);
			}
			// Cancellation is checked once per input row, only after all of that row's items are
			// written.
			exec.checkCanceled();
			// The post-increment reports work done before this row: with rowCount 4, the first
			// processed row sets progress 0.0 and the message says row 1.
			exec.setProgress((double)currentInputRow++ / rowCount, " processing row " + currentInputRow);
		}
		buf.close();
		BufferedDataTable out = buf.getTable();
		return new BufferedDataTable[] {out};
	}

	/**
	 * Shared by configure and execute, so the declared spec and the produced table always agree.
	 */
	private DataTableSpec createOutputSpec() {
		DataColumnSpec[] allColSpecs = new DataColumnSpec[5];
		allColSpecs[0] = new DataColumnSpecCreator("feedUrl", StringCell.TYPE).createSpec();
		allColSpecs[1] = new DataColumnSpecCreator("title", StringCell.TYPE).createSpec();
		allColSpecs[2] = new DataColumnSpecCreator("description", StringCell.TYPE).createSpec();
		allColSpecs[3] = new DataColumnSpecCreator("published", DateAndTimeCell.TYPE).createSpec();
		allColSpecs[4] = new DataColumnSpecCreator("itemUrl", StringCell.TYPE).createSpec();
		return new DataTableSpec(allColSpecs);
	}

	@Override
	protected void reset() {
		// nothing to do
	}

	/**
	 * The output spec never depends on the input; only the column setting may change here, and a
	 * guessed name is written back so execute can find it.
	 */
	@Override
	protected DataTableSpec[] configure(DataTableSpec[] inSpecs) throws InvalidSettingsException {
		DataTableSpec inSpec = inSpecs[0];
		DataColumnSpec columnSpec = AlnodexKnimeHelper.getColumn(inSpec, settingColumnName.getStringValue(),
				HttpResultValue.class);
		if (columnSpec == null) {
			columnSpec = AlnodexKnimeHelper.guessColumn(inSpec, HttpResultValue.class);
			String columnName = columnSpec.getName();
			setWarningMessage("Guessing input column: " + columnName);
			settingColumnName.setStringValue(columnName);
		}
		return new DataTableSpec[] {createOutputSpec()};
	}

	@Override
	protected void saveSettingsTo(final NodeSettingsWO settings) {
		settingColumnName.saveSettingsTo(settings);
	}

	@Override
	protected void loadValidatedSettingsFrom(final NodeSettingsRO settings) throws InvalidSettingsException {
		settingColumnName.loadSettingsFrom(settings);
	}

	@Override
	protected void validateSettings(final NodeSettingsRO settings) throws InvalidSettingsException {
		settingColumnName.validateSettings(settings);
	}

	@Override
	protected void loadInternals(final File internDir, final ExecutionMonitor exec) throws IOException,
			CanceledExecutionException {
	}

	@Override
	protected void saveInternals(final File internDir, final ExecutionMonitor exec) throws IOException,
			CanceledExecutionException {
	}

}
