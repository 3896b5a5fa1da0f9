/*
 * Exercises AlnodexKnimeHelper's column lookup on a two-column spec: a string column Text followed
 * by an XML column Xml. The tests cover guessing by type, guessing by name, and reading a
 * configured column.
 */
package ws.alnodex.nodes.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.knime.core.data.DataColumnSpecCreator;
import org.knime.core.data.DataTableSpec;
import org.knime.core.data.StringValue;
import org.knime.core.data.def.StringCell;
import org.knime.core.data.xml.XMLCell;
import org.knime.core.data.xml.XMLValue;
import org.knime.core.node.InvalidSettingsException;

/**
 * The column rules of {@link AlnodexKnimeHelper}.
 */
@SuppressWarnings("unchecked")
public class AlnodexKnimeHelperTest {

    private final DataTableSpec spec = new DataTableSpec(new DataColumnSpecCreator("Text", StringCell.TYPE)
            .createSpec(), new DataColumnSpecCreator("Xml", XMLCell.TYPE).createSpec());

    @Test
    public void guessColumnTakesFirstTypeThatHasAColumn() throws Exception {
        // The types are tried in the order given, so XMLValue picks Xml even though Text comes
        // first in the spec.
        assertEquals("Xml", AlnodexKnimeHelper.guessColumn(spec, XMLValue.class, StringValue.class).getName());
    }

    @Test(expected = InvalidSettingsException.class)
    public void guessColumnSkipsOffsetColumns() throws Exception {
        // With offset 1, no column matching StringValue is found, so Text is not taken and the
        // helper throws.
        AlnodexKnimeHelper.guessColumn(spec, 1, StringValue.class);
    }

    @Test
    public void guessColumnByNameIgnoresCaseAndSkipsOtherTypes() throws Exception {
        // Names are compared ignoring case: "XML" finds Xml, while "link" matches nothing.
        assertEquals("Xml", AlnodexKnimeHelper.guessColumnByName(spec, XMLValue.class, "link", "XML").getName());
        assertEquals("Text", AlnodexKnimeHelper.guessColumnByName(spec, StringValue.class, "text", "xml").getName());
    }

    @Test(expected = InvalidSettingsException.class)
    public void getColumnRefusesIncompatibleColumn() throws Exception {
        // an absent or unset column is left to guessing
        assertNull(AlnodexKnimeHelper.getColumn(spec, null, StringValue.class));
        // Xml cannot be read as StringValue, so this call throws the expected exception. The
        // assertNull above must pass first for the test to reach it.
        AlnodexKnimeHelper.getColumn(spec, "Xml", StringValue.class);
    }

}
