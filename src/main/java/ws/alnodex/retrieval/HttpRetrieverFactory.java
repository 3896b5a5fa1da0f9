package ws.alnodex.retrieval;

/**
 * Creates {@link HttpRetriever}s.
 */
public final class HttpRetrieverFactory {

    private HttpRetrieverFactory() {
        // factory class - private constructor.
    }

    /**
     * @return A new retriever with default settings on each call, so callers never share one.
     */
    public static HttpRetriever getHttpRetriever() {
        // The retriever starts with no retries and no timeouts until its setters are called.
        return new HttpRetriever();
    }
}
