package ws.alnodex.retrieval.parser;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * <p>
 * Parses an input source, given as bytes or as a URL to read from, into a DOM {@link Document}.
 * </p>
 */
public interface DocumentParser {

    /**
     * <p>
     * Parses the given input source.
     * </p>
     * 
     * @param inputSource The source to parse; its system id becomes the document's URI.
     * @return The parsed document.
     * @throws ParserException In case the source cannot be read or parsed.
     */
    Document parse(InputSource inputSource) throws ParserException;

}
