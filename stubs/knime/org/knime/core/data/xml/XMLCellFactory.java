/* Stand-in for KNIME's class of the same name, written for this plug-in's build and runner. */
package org.knime.core.data.xml;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.knime.core.data.DataCell;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/** Makes {@link XMLCell}s from markup. */
public final class XMLCellFactory {

    private XMLCellFactory() {
    }

    /** @return an {@link XMLCell} of the document parsed, namespace-aware, from the markup */
    public static DataCell create(final String xml) throws IOException, ParserConfigurationException, SAXException {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        return new XMLCell(xml, factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml))));
    }
}
