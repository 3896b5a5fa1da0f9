/*
 * Appends an XML column named Document to the input table by parsing each row's HTML, read from an
 * HTTP result or a string cell. configure resolves or guesses the input column and derives the
 * output spec from a column rearranger; execute builds the same rearranger with the real column
 * index. Its cell factory parses the input, may rewrite URLs to absolute form, and serializes the
 * document into an XML cell. Missing input, a ParserException or a failed XML conversion yields a
 * missing cell, the last two with a logged warning, while the node keeps running.
 */
package ws.alnodex.nodes.retrieval.parser;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;

import org.knime.core.data.DataCell;
import org.knime.core.data.DataColumnSpec;
import org.knime.core.data.DataColumnSpecCreator;
import org.knime.core.data.DataRow;
import org.knime.core.data.DataTableSpec;
import org.knime.core.data.DataType;
import org.knime.core.data.StringValue;
import org.knime.core.data.container.CellFactory;
import org.knime.core.data.container.ColumnRearranger;
import org.knime.core.data.container.SingleCellFactory;
import org.knime.core.data.xml.XMLCell;
import org.knime.core.data.xml.XMLCellFactory;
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
import org.knime.core.node.defaultnodesettings.SettingsModelString;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import ws.alnodex.helper.UrlHelper;
import ws.alnodex.helper.html.HtmlHelper;
import ws.alnodex.nodes.helper.AlnodexKnimeHelper;
import ws.alnodex.nodes.retrieval.HttpResultValue;
import ws.alnodex.retrieval.HttpResult;
import ws.alnodex.retrieval.parser.DocumentParser;
import ws.alnodex.retrieval.parser.ParserException;
import ws.alnodex.retrieval.parser.ParserFactory;

/**
 * <p>
 * Parses any kind of HTML input (HTML, XHTML) or even some malformed XML.
 * </p>
 * 
 */
public class HtmlParserNodeModel extends NodeModel {

	private static final NodeLogger logger = NodeLogger.getLogger(HtmlParserNodeModel.class);

	/** Name of the input column. */
	static final String CFGKEY_INPUT_COLUMN_NAME = "httpResultColumn";

	/** Whether all URLs in the document shall be made absolute or not. */
	static final String CFGKEY_MAKE_ABSOLUTE_URLS = "settingAbsoluteUrls";

	/** Default setting. */
	static final boolean DEFAULT_MAKE_ABSOLUTE_URLS = true;

	/** Model for the column name. */
	private final SettingsModelString settingColumnName = HtmlParserNodeDialog.createSettingsColumnName();

	/** Model for the absolute URLs setting. */
	private final SettingsModelBoolean settingAbsoluteUrls = HtmlParserNodeDialog.createSettingsAbsoluteUrls();

	/**
	 * Created once by ParserFactory and shared by every row's cell computation.
	 */
	private final DocumentParser parser;

	protected HtmlParserNodeModel() {
		super(1 /* input data table */, 1 /* output data tables */);
		parser = ParserFactory.createHtmlParser();
	}

	@Override
	protected BufferedDataTable[] execute(BufferedDataTable[] inData, final ExecutionContext exec) throws Exception {
		BufferedDataTable inputTable = inData[0];

		int inputColumnIndex = inData[0].getSpec().findColumnIndex(settingColumnName.getStringValue());

		boolean makeAbsoluteUrls = settingAbsoluteUrls.getBooleanValue();
		ColumnRearranger rearranger = createColumnRearranger(inputTable.getSpec(), inputColumnIndex, makeAbsoluteUrls);
		// The input columns are kept as they are; only the appended column is computed, row by
		// row, with progress reported through exec.
		BufferedDataTable out = exec.createColumnRearrangeTable(inputTable, rearranger, exec);

		return new BufferedDataTable[] {out};
	}

	/**
	 * Used by both configure and execute, so declared and produced specs match; inputColumnIndex
	 * is read only inside getCell, when a row is computed.
	 */
	private ColumnRearranger createColumnRearranger(DataTableSpec spec, final int inputColumnIndex, boolean makeAbsoluteUrls) {
		DataColumnSpec appendedSpec = new DataColumnSpecCreator("Document", XMLCell.TYPE).createSpec();
		CellFactory factory = new SingleCellFactory(appendedSpec) {
			@Override
			public DataCell getCell(DataRow row) {
				// A missing input gives a missing document.
				if (row.getCell(inputColumnIndex).isMissing()) {
					return DataType.getMissingCell();
				}
				InputSource inputSource = getInputSource(row.getCell(inputColumnIndex));
				Document document;
				try {
					// Only ParserException is caught; any other exception from the parser leaves
					// getCell.
					document = parser.parse(inputSource);
				} catch (ParserException e) {
					logger.warn("Error parsing document in row " + row.getKey() + ": " + e.getMessage());
					return DataType.getMissingCell();
				}
				// Reads the live setting rather than the makeAbsoluteUrls parameter, so the flag
				// passed from configure has no effect here.
				if (settingAbsoluteUrls.getBooleanValue()) {
					UrlHelper.makeAbsoluteUrls(document);
				}
				try {
					// The document is serialized to a string and rebuilt by XMLCellFactory; any
					// failure in that conversion gives a missing cell and logs the stack trace.
					return XMLCellFactory.create(HtmlHelper.xmlToString(document));
				} catch (Exception e) {
					logger.warn("Error creating the result in row " + row.getKey() + ": " + e.getMessage(), e);
					return DataType.getMissingCell();
				}
			}
		};
		ColumnRearranger rearranger = new ColumnRearranger(spec);
		rearranger.append(factory);
		return rearranger;
	}

	/**
	 * HttpResultValue is tested first, so a cell compatible with both types is read from its raw
	 * content bytes; a cell of neither type throws IllegalStateException.
	 */
	private InputSource getInputSource(DataCell inputCell) {
		InputSource inputSource;
		DataType type = inputCell.getType();
		if (type.isCompatible(HttpResultValue.class)) {
			HttpResult httpResult = ((HttpResultValue)inputCell).getHttpResult();
			inputSource = new InputSource(new ByteArrayInputStream(httpResult.getContent()));
			// With the page URL as system ID, the parser has a base location for resolving
			// relative references.
			inputSource.setSystemId(httpResult.getUrl());
		} else if (type.isCompatible(StringValue.class)) {
			inputSource = new InputSource(((StringValue)inputCell).getStringValue());
		} else {
			throw new IllegalStateException("Unsupported type: " + type);
		}
		return inputSource;
	}

	@Override
	protected void reset() {
		// nothing to do
	}

	/**
	 * The stored name is tried first among HttpResultValue and StringValue columns; otherwise a
	 * guessed column's name is stored with a warning.
	 */
	@Override
	protected DataTableSpec[] configure(DataTableSpec[] inSpecs) throws InvalidSettingsException {
		DataTableSpec inSpec = inSpecs[0];
		DataColumnSpec columnSpec = AlnodexKnimeHelper.getColumn(inSpec, settingColumnName.getStringValue(),
				HttpResultValue.class, StringValue.class);
		if (columnSpec == null) {
			columnSpec = AlnodexKnimeHelper.guessColumn(inSpec, HttpResultValue.class, StringValue.class);
			String columnName = columnSpec.getName();
			setWarningMessage("Guessing input column: " + columnName);
			settingColumnName.setStringValue(columnName);
		}
		// Only the spec is built here and no cell is computed, so the index and flag have no
		// effect; the result is the input columns plus Document.
		ColumnRearranger rearranger = createColumnRearranger(inSpec, 0, false);
		return new DataTableSpec[] {rearranger.createSpec()};
	}

	@Override
	protected void saveSettingsTo(final NodeSettingsWO settings) {
		settingColumnName.saveSettingsTo(settings);
		// Both settings are written, validated and loaded together, each under its own key.
		settingAbsoluteUrls.saveSettingsTo(settings);
	}

	@Override
	protected void loadValidatedSettingsFrom(final NodeSettingsRO settings) throws InvalidSettingsException {
		settingColumnName.loadSettingsFrom(settings);
		settingAbsoluteUrls.loadSettingsFrom(settings);
	}

	@Override
	protected void validateSettings(final NodeSettingsRO settings) throws InvalidSettingsException {
		settingColumnName.validateSettings(settings);
		settingAbsoluteUrls.validateSettings(settings);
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
