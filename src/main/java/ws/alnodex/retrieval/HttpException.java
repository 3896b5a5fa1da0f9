package ws.alnodex.retrieval;

/**
 * Signals that an HTTP request got no response.
 */
public class HttpException extends Exception {

    /**
     * The class keeps no state of its own beyond Exception's.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Creates a new exception.
     * 
     * @param message The detail message.
     * @param cause The cause of the failure.
     */
    public HttpException(final String message, final Throwable cause) {
        // The cause may be null, as for a URL whose protocol is not HTTP.
        super(message, cause);
    }
}
