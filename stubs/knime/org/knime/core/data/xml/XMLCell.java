/* Stand-in for KNIME's class of the same name, written for this plug-in's build and runner. */
package org.knime.core.data.xml;

import org.knime.core.data.DataCell;
import org.knime.core.data.DataType;
import org.w3c.dom.Document;

/** A cell holding XML markup and the document parsed from it; made by {@link XMLCellFactory}. */
public final class XMLCell extends DataCell implements XMLValue {

    public static final DataType TYPE = DataType.getType(XMLCell.class);

    private final String m_xml;

    private final Document m_document;

    XMLCell(final String xml, final Document document) {
        m_xml = xml;
        m_document = document;
    }

    @Override
    public Document getDocument() {
        return m_document;
    }

    @Override
    protected boolean equalsDataCell(final DataCell dc) {
        return m_xml.equals(((XMLCell)dc).m_xml);
    }

    @Override
    public int hashCode() {
        return m_xml.hashCode();
    }

    @Override
    public String toString() {
        return m_xml;
    }
}
