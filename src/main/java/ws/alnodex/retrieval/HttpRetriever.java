package ws.alnodex.retrieval;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.knime.core.node.NodeLogger;

/**
 * Retrieves web pages by HTTP GET through {@link HttpURLConnection}, which uses the JVM's proxy
 * settings (http.proxyHost, http.proxyPort and so on).
 */
public class HttpRetriever {

    private static final NodeLogger logger = NodeLogger.getLogger(HttpRetriever.class);

    /**
     * Until set, there are no retries and both timeouts are 0, which waits without limit.
     */
    private int numRetries;
    private int connectionTimeout;
    private int socketTimeout;
    private String userAgent;
    /** The maximum number of content bytes to read; negative for no limit. */
    private long maxFileSize = -1;

    /**
     * Gets a URL. A response of any status code is a result, with the error stream's content for
     * an error status.
     * 
     * @param url The URL to get.
     * @return The response.
     * @throws HttpException If the URL is no HTTP URL or no response came after 1 + the number of
     *             retries attempts.
     */
    public HttpResult httpGet(final String url) throws HttpException {
        URL parsedUrl;
        try {
            // An unknown protocol also throws MalformedURLException here.
            parsedUrl = new URL(url);
        } catch (MalformedURLException e) {
            throw new HttpException("malformed URL: " + url, e);
        }
        // other protocols, like file:, are not fetched
        if (!parsedUrl.getProtocol().equals("http") && !parsedUrl.getProtocol().equals("https")) {
            throw new HttpException("not an HTTP URL: " + url, null);
        }
        // Ends only by returning a result or throwing: with 3 retries, attempt 4 failing throws.
        for (int attempt = 1;; attempt++) {
            try {
                // Only an IOException is retried; an error status is a result and is not retried.
                return get(url, parsedUrl);
            } catch (IOException e) {
                // also counts a negative number of retries as none
                if (attempt > numRetries) {
                    throw new HttpException("no response after " + attempt + " attempts: " + e, e);
                }
                logger.debug("attempt " + attempt + " for " + url + " failed: " + e);
            }
        }
    }

    private HttpResult get(final String url, final URL parsedUrl) throws IOException {
        // A new connection on each attempt; the cast holds because only http and https get here.
        HttpURLConnection connection = (HttpURLConnection) parsedUrl.openConnection();
        connection.setConnectTimeout(connectionTimeout);
        connection.setReadTimeout(socketTimeout);
        if (userAgent != null && !userAgent.isEmpty()) {
            connection.setRequestProperty("User-Agent", userAgent);
        }
        // Sends the request; redirects are followed by the connection before a status is returned.
        int statusCode = connection.getResponseCode();
        // getInputStream throws for an error status; the error stream is null without a body
        InputStream stream = statusCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
        // Stays empty when there is no body to read.
        byte[] content = new byte[0];
        if (stream != null) {
            try (InputStream in = stream) {
                // The limit is capped at Integer.MAX_VALUE, the largest array; a limit of 0 reads
                // nothing and 1048576 reads at most 1 MB.
                content = maxFileSize < 0 ? in.readAllBytes()
                        : in.readNBytes((int) Math.min(maxFileSize, Integer.MAX_VALUE));
            }
        }
        // The headers are those of the final response.
        return new HttpResult(url, statusCode, connection.getHeaderFields(), content);
    }

    /**
     * @param numRetries The number of further attempts after a request that got no response.
     */
    public void setNumRetries(final int numRetries) {
        // A negative number works as 0: one attempt, no retries.
        this.numRetries = numRetries;
    }

    /**
     * @param connectionTimeout The timeout for connecting, in milliseconds; 0 for none.
     */
    public void setConnectionTimeout(final int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    /**
     * @param socketTimeout The timeout for waiting on data, in milliseconds; 0 for none.
     */
    public void setSocketTimeout(final int socketTimeout) {
        this.socketTimeout = socketTimeout;
    }

    /**
     * @param userAgent The User-Agent header to send; null or empty for the JDK's.
     */
    public void setUserAgent(final String userAgent) {
        this.userAgent = userAgent;
    }

    /**
     * @param maxFileSize The maximum number of content bytes to read; the rest is not read.
     */
    public void setMaxFileSize(final long maxFileSize) {
        // Negative, the default, reads the whole content.
        this.maxFileSize = maxFileSize;
    }
}
