package ws.alnodex.retrieval.parser;

import java.io.IOException;

import org.cyberneko.html.parsers.DOMParser;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * <p>
 * Parses HTML, even malformed HTML, with NekoHTML into a DOM with lower-case element and attribute names and no
 * namespace.
 * </p>
 */
public class NekoHtmlParser implements DocumentParser {

    /**
     * A new NekoHTML parser per call, so one instance can serve several documents.
     */
    @Override
    public Document parse(final InputSource inputSource) throws ParserException {
        // The parser holds per-document state, so each call creates its own.
        DOMParser parser = new DOMParser();
        try {
            // Neko's default HTML document class upper-cases element names; Xerces' plain document
            // keeps the names as Neko reports them.
            parser.setProperty("http://apache.org/xml/properties/dom/document-class-name",
                    "org.apache.xerces.dom.DocumentImpl");
            // Lower-case element names let callers such as FeedDiscovery match "link" directly.
            parser.setProperty("http://cyberneko.org/html/properties/names/elems", "lower");
            // With namespaces off, XHTML elements get plain names, without namespace URIs.
            parser.setFeature("http://xml.org/sax/features/namespaces", false);
            parser.parse(inputSource);
        } catch (SAXException | IOException e) {
            throw new ParserException(e);
        }
        Document document = parser.getDocument();
        // The system id may be null, and then so is the document URI.
        document.setDocumentURI(inputSource.getSystemId());
        return document;
    }

}
