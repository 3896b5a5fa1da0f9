package ws.alnodex.retrieval.ranking.services;

import java.util.Map;

import org.apache.commons.configuration.Configuration;

import net.sf.json.JSONObject;
import ws.alnodex.retrieval.HttpResult;
import ws.alnodex.retrieval.ranking.RankingType;

/**
 * The posts (plurks) about a URL on the first page of the Plurk API's JSON PlurkSearch. Needs "plurk.apiKey".
 */
public class PlurkPosts extends AbstractRankingService {

    private static final RankingType POSTS = new RankingType("Plurk Posts");

    private final String apiKey;

    /** @param config Holds the API key; an IllegalArgumentException if it is missing. */
    public PlurkPosts(final Configuration config) {
        super(POSTS);
        // The key is encoded once here, so buildRequestUrl appends it as it is.
        apiKey = encode(ApiKeys.get(config, "plurk.apiKey"));
    }

    @Override
    protected String buildRequestUrl(final String url) {
        return "http://www.plurk.com/API/PlurkSearch/search?api_key=" + apiKey + "&query=" + encode(url);
    }

    @Override
    protected void parse(final String url, final HttpResult result, final Map<RankingType, Float> values)
            throws Exception {
        // Counts only the plurks array returned, so the value is capped by one page. An empty
        // array still records 0.
        values.put(POSTS, (float)JSONObject.fromString(getText(result)).getJSONArray("plurks").length());
    }
}
