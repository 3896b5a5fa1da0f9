package ws.alnodex.retrieval.parser;

/**
 * <p>
 * Creates the document parsers.
 * </p>
 */
public final class ParserFactory {

    private ParserFactory() {
        // factory class - private constructor.
    }

    /**
     * @return A new parser for HTML, which also copes with XHTML and malformed markup.
     */
    public static DocumentParser createHtmlParser() {
        // Each call returns a fresh parser, so callers can keep their own.
        return new NekoHtmlParser();
    }

}
