/*
 * Turns each row's HTML, given either as a fetched HTTP result or as a string location, into a DOM
 * with a NekoHtmlParser and writes it as an XML cell into a one-column output table. configure
 * resolves or guesses the input column and stores its name in the setting that execute later looks
 * up, so execute depends on configure having run first. Each row goes from cell to InputSource to
 * DOM, then through an optional absolute-URL rewrite, and is finally serialized into an XML cell.
 * Rows that are missing, fail to parse or fail to serialize are dropped, and output row keys are
 * renumbered from zero instead of copying the input keys.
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
import org.knime.core.data.RowKey;
import org.knime.core.data.StringValue;
import org.knime.core.data.def.DefaultRow;
import org.knime.core.data.xml.XMLCell;
import org.knime.core.data.xml.XMLCellFactory;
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
import ws.alnodex.retrieval.parser.NekoHtmlParser;
import ws.alnodex.retrieval.parser.ParserException;

/**
 * <p>
 * Parses a given HTML document (as {@link HttpResult}) to a DOM {@link Document}. This node is using the Java library
 * NekoHtml for parsing.
 * </p>
 */
@Deprecated
public class NekoHtmlParserNodeModel extends NodeModel {

    private static final NodeLogger logger = NodeLogger.getLogger(NekoHtmlParserNodeModel.class);

    static final String CFGKEY_INPUT_COLUMN_NAME = "httpResultColumn";

    private final SettingsModelString settingColumnName = NekoHtmlParserNodeDialog.createSettingsColumnName();

    static final String CFGKEY_MAKE_ABSOLUTE_URLS = "settingAbsoluteUrls";

    static final boolean DEFAULT_MAKE_ABSOLUTE_URLS = true;

    private final SettingsModelBoolean settingAbsoluteUrls = NekoHtmlParserNodeDialog.createSettingsAbsoluteUrls();

    /**
     * One parser instance serves every row of an execution, and the loop below parses the rows one
     * after another.
     */
    private final DocumentParser parser = new NekoHtmlParser();

    protected NekoHtmlParserNodeModel() {
        // One input port holding the documents and one output port holding the parsed DOMs.
        super(1, 1);
    }

    @Override
    protected BufferedDataTable[] execute(BufferedDataTable[] inData, ExecutionContext exec) throws Exception {
        BufferedDataTable inputTable = inData[0];
        DataTableSpec outputSpec = createOutputSpec();
        BufferedDataContainer container = exec.createDataContainer(outputSpec);

        // Looked up by the name that configure resolved or guessed, so this is -1 only if the
        // table lacks that column.
        int inputColumnIndex = inData[0].getSpec().findColumnIndex(settingColumnName.getStringValue());
        assert (inputColumnIndex > -1);

        // rowIndex counts every input row from 1 and is used for messages and progress;
        // outRowIndex counts only the rows written, from 0, and is used for output keys, so the
        // two drift apart whenever a row is skipped.
        int rowIndex = 0;
        int outRowIndex = 0;
        for (DataRow row : inputTable) {
            rowIndex++;

            // A row with a missing input is skipped like one that cannot be parsed. Any exception
            // thrown below other than ParserException is not caught, so an unsupported cell type
            // aborts the whole execution instead of skipping the row.
            if (row.getCell(inputColumnIndex).isMissing()) {
                continue;
            }
            InputSource inputSource = getInputSource(row.getCell(inputColumnIndex));
            Document document;
            try {
                // Only ParserException counts as a per-row failure: it is logged with the 1-based
                // row number and the row is left out.
                document = parser.parse(inputSource);
            } catch (ParserException e) {
                logger.warn("error parsing document in row " + rowIndex + ": " + e.getMessage());
                continue;
            }
            // When enabled, relative links are rewritten before serialization, so the XML cell
            // already holds absolute URLs; the call works on the document itself.
            if (settingAbsoluteUrls.getBooleanValue()) {
                UrlHelper.makeAbsoluteUrls(document);
            }

            DataCell[] cells = new DataCell[1];
            try {
                // The DOM is serialized to text and rebuilt as an XML cell; unlike a parse
                // failure, any failure here is logged with its stack trace, and only this row is
                // dropped.
                cells[0] = XMLCellFactory.create(HtmlHelper.xmlToString(document));
            } catch (Exception e) {
                logger.warn("error creating the result in row " + rowIndex + ": " + e.getMessage(), e);
                continue;
            }

            // Keys come from the output counter, so they stay gapless: if the second of three
            // input rows is skipped, the written rows get indexes 0 and 1.
            DataRow outRow = new DefaultRow(RowKey.createRowKey(outRowIndex++), cells);
            container.addRowToTable(outRow);

            // Cancellation and progress are checked only after a row is written, since skipped
            // rows continue before this point; the fraction uses the 1-based input count, so row 3
            // of 10 reports 0.3.
            exec.checkCanceled();
            exec.setProgress((double)rowIndex / inputTable.getRowCount(),
                    "parsed " + document.getDocumentURI());
        }

        // The container must be closed before its table can be read.
        container.close();
        BufferedDataTable out = container.getTable();
        return new BufferedDataTable[] {out};
    }

    /**
     * Builds the parser input from either accepted cell type: an HTTP result supplies its raw
     * bytes, while a string supplies only a location.
     */
    private InputSource getInputSource(DataCell inputCell) {
        DataType type = inputCell.getType();
        InputSource inputSource;
        // document from a HttpResultValue
        if (type.isCompatible(HttpResultValue.class)) {
            HttpResult httpResult = ((HttpResultValue)inputCell).getHttpResult();
            inputSource = new InputSource(new ByteArrayInputStream(httpResult.getContent()));
            // The fetched URL becomes the system ID, the only address the parser receives for
            // bytes that otherwise carry none.
            inputSource.setSystemId(httpResult.getUrl());
        }
        // document from a StringValue, used as system ID
        else if (type.isCompatible(StringValue.class)) {
            // The string is passed as a SAX system identifier, not as markup, so it must name a
            // resource the parser can open, such as a URL.
            inputSource = new InputSource(((StringValue)inputCell).getStringValue());
        } else {
            throw new IllegalStateException("Unsupported type: " + type);
        }
        return inputSource;
    }

    /**
     * The output has a single XML column named Document and never carries input columns along, so
     * it does not depend on the input spec.
     */
    private DataTableSpec createOutputSpec() {
        DataColumnSpec[] allColSpecs = new DataColumnSpec[1];
        allColSpecs[0] =
                new DataColumnSpecCreator("Document", XMLCell.TYPE).createSpec();
        return new DataTableSpec(allColSpecs);
    }

    @Override
    protected void reset() {
        // nothing to do
    }

    @Override
    protected DataTableSpec[] configure(DataTableSpec[] inSpecs) throws InvalidSettingsException {
        DataTableSpec inSpec = inSpecs[0];
        // The configured column is kept only if it exists and holds HTTP results or strings;
        // otherwise a column of one of these types is guessed, reported as a warning and saved
        // into the setting that execute reads.
        DataColumnSpec columnSpec = AlnodexKnimeHelper.getColumn(inSpec, settingColumnName.getStringValue(),
                HttpResultValue.class, StringValue.class);
        if (columnSpec == null) {
            columnSpec = AlnodexKnimeHelper.guessColumn(inSpec, HttpResultValue.class, StringValue.class);
            String columnName = columnSpec.getName();
            setWarningMessage("Guessing input column: " + columnName);
            settingColumnName.setStringValue(columnName);
        }
        return new DataTableSpec[] {createOutputSpec()};
    }

    @Override
    protected void saveSettingsTo(NodeSettingsWO settings) {
        // Both settings are saved, validated and loaded together, so a new setting has to be added
        // to all three methods.
        settingColumnName.saveSettingsTo(settings);
        settingAbsoluteUrls.saveSettingsTo(settings);
    }

    @Override
    protected void loadValidatedSettingsFrom(NodeSettingsRO settings) throws InvalidSettingsException {
        settingColumnName.loadSettingsFrom(settings);
        settingAbsoluteUrls.loadSettingsFrom(settings);
    }

    @Override
    protected void validateSettings(NodeSettingsRO settings) throws InvalidSettingsException {
        settingColumnName.validateSettings(settings);
        settingAbsoluteUrls.validateSettings(settings);
    }

    @Override
    protected void loadInternals(File internDir, ExecutionMonitor exec) throws IOException, CanceledExecutionException {
        // nothing to do
    }

    @Override
    protected void saveInternals(File internDir, ExecutionMonitor exec) throws IOException, CanceledExecutionException {
        // nothing to do
    }
}
