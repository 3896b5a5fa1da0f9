/*
 * Asks Google's cache for a copy of the URL and records 1 for any answer except 404 Not Found, and
 * 0 for a 404.
 */
package ws.alnodex.retrieval.ranking.services;

import java.util.Map;

import ws.alnodex.retrieval.HttpResult;
import ws.alnodex.retrieval.ranking.RankingType;

/**
 * Whether Google's cache has a copy of a URL (1) or answers 404 Not Found (0).
 */
public class GoogleCachedPage extends AbstractRankingService {

    private static final RankingType CACHED = new RankingType("Google Cached");

    /** Creates the service. */
    public GoogleCachedPage() {
        super(CACHED);
    }

    @Override
    protected String buildRequestUrl(final String url) {
        return "http://webcache.googleusercontent.com/search?q=cache:" + encode(url);
    }

    @Override
    protected void parse(final String url, final HttpResult result, final Map<RankingType, Float> values)
            throws Exception {
        // Only a non-404 answer has its body read through getText. If that read throws, the put
        // below is never reached and no value is recorded. So 200 gives 1, while 404 gives 0
        // without reading the body.
        if (result.getStatusCode() != 404) {
            getText(result);
        }
        values.put(CACHED, result.getStatusCode() == 404 ? 0f : 1f);
    }
}
