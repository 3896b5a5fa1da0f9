package ws.alnodex.retrieval.ranking;

/**
 * Signals that a {@link RankingService} could not rate a URL.
 */
public class RankingServiceException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * @param message The detail message.
     * @param cause The cause, or null.
     */
    public RankingServiceException(final String message, final Throwable cause) {
        // AbstractRankingService builds the message from the service name, the URL and the cause's
        // message.
        super(message, cause);
    }
}
