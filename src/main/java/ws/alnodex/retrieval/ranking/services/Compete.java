package ws.alnodex.retrieval.ranking.services;

import java.net.URL;

import org.apache.commons.configuration.Configuration;

/**
 * The latest monthly rank of a URL's host from Compete's JSON site trends API, which has no data (status NO_DATA) for
 * an unknown host. Needs "compete.apiKey".
 */
public class Compete extends JsonValueService {

    private final String apiKey;

    /** @param config Holds the API key; an IllegalArgumentException if it is missing. */
    public Compete(final Configuration config) {
        // Constructor arguments are passed on to JsonValueService.
        super("Compete Rank", "http://apps.compete.com/sites/", "data", "trends", "rank", "0", "value");
        apiKey = ApiKeys.get(config, "compete.apiKey");
    }

    @Override
    protected String buildRequestUrl(final String url) throws Exception {
        return super.buildRequestUrl(new URL(url).getHost()) + "/trended/rank/?latest=1&apikey=" + encode(apiKey);
    }
}
