package ws.alnodex.retrieval.ranking.services;

import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

import org.apache.commons.configuration.Configuration;

import ws.alnodex.retrieval.HttpResult;
import ws.alnodex.retrieval.ranking.RankingType;

/**
 * The bookmarks of a URL on BibSonomy from the REST API's XML posts about its MD5 hash, asked with HTTP basic
 * authentication, which HttpRetriever can't send. Needs "bibsonomy.login" and "bibsonomy.apiKey".
 */
public class BibsonomyBookmarks extends AbstractRankingService {

    private static final RankingType BOOKMARKS = new RankingType("Bibsonomy Bookmarks");

    private final String authorization;

    /** @param config Holds the keys; an IllegalArgumentException if one is missing. */
    public BibsonomyBookmarks(final Configuration config) {
        super(BOOKMARKS);
        // Login and API key joined by ':' as HTTP basic authentication wants them.
        String login = ApiKeys.get(config, "bibsonomy.login") + ":" + ApiKeys.get(config, "bibsonomy.apiKey");
        // Encoded once here and sent with every request.
        authorization = "Basic " + Base64.getEncoder().encodeToString(login.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    protected HttpResult fetch(final String requestUrl) throws Exception {
        // fetch is overridden only to add the Authorization header.
        URLConnection connection = new URL(requestUrl).openConnection();
        connection.setRequestProperty("Authorization", authorization);
        // The status is fixed at 200 because getInputStream throws an IOException for HTTP error
        // statuses; headers are not kept.
        return new HttpResult(requestUrl, 200, null, connection.getInputStream().readAllBytes());
    }

    @Override
    protected String buildRequestUrl(final String url) throws Exception {
        // The hash is of the URL exactly as given.
        return "http://www.bibsonomy.org/api/posts?resourcetype=bookmark&resource=" + md5(url);
    }

    @Override
    protected void parse(final String url, final HttpResult result, final Map<RankingType, Float> values)
            throws Exception {
        // Counts the post elements; a URL nobody bookmarked gives 0, not a missing value.
        values.put(BOOKMARKS, (float)getXml(result).getElementsByTagName("post").getLength());
    }
}
