package ws.alnodex.helper.html;

import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * <p>
 * Helper methods for HTML documents.
 * </p>
 */
public final class HtmlHelper {

    private HtmlHelper() {
        // utility class - private constructor.
    }

    /**
     * <p>
     * Serializes a DOM document to XML text.
     * </p>
     * 
     * @param document The document to serialize.
     * @return The document as XML.
     * @throws TransformerException In case the document cannot be serialized.
     */
    public static String xmlToString(final Document document) throws TransformerException {
        StringWriter writer = new StringWriter();
        // Each call builds its own transformer, so concurrent calls share none.
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        // Without it, a root named html would be written as HTML, which is no XML.
        transformer.setOutputProperty(OutputKeys.METHOD, "xml");
        // The default identity transform writes the nodes as they are, with an XML declaration in
        // front.
        transformer.transform(new DOMSource(document), new StreamResult(writer));
        // The whole document is held in memory as one string.
        return writer.toString();
    }

}
