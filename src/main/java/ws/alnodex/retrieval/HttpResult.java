package ws.alnodex.retrieval;

import java.util.List;
import java.util.Map;

/**
 * The response to an HTTP request: its URL, status code, headers and content.
 */
public class HttpResult {

    /**
     * The requested URL; redirects the connection follows do not change it.
     */
    private final String url;
    private final int statusCode;
    /**
     * Stored as given; the connection's map also holds the status line under a null key.
     */
    private final Map<String, List<String>> headers;
    /**
     * The array is stored and returned as is, so whoever changes it changes this result too.
     */
    private final byte[] content;

    /**
     * Creates a new result.
     * 
     * @param url The requested URL.
     * @param statusCode The HTTP status code of the response.
     * @param headers The response headers, by name.
     * @param content The content of the response.
     */
    public HttpResult(final String url, final int statusCode, final Map<String, List<String>> headers,
            final byte[] content) {
        this.url = url;
        this.statusCode = statusCode;
        this.headers = headers;
        this.content = content;
    }

    /**
     * @return The requested URL.
     */
    public String getUrl() {
        return url;
    }

    /**
     * @return The HTTP status code of the response.
     */
    public int getStatusCode() {
        return statusCode;
    }

    /**
     * @return The response headers, by name, as the connection reported them.
     */
    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    /**
     * @return The content of the response, cut at the maximum file size if one was set.
     */
    public byte[] getContent() {
        return content;
    }
}
