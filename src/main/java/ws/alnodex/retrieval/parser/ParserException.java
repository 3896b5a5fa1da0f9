package ws.alnodex.retrieval.parser;

/**
 * <p>
 * Thrown when a {@link DocumentParser} cannot read or parse its input.
 * </p>
 */
public class ParserException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * @param cause The error that stopped the parser; its text becomes this exception's message.
     */
    public ParserException(final Throwable cause) {
        // Throwable(cause) sets the message to cause.toString(), i.e. class name and message.
        super(cause);
    }

}
