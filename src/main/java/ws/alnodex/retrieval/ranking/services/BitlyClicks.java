package ws.alnodex.retrieval.ranking.services;

import java.io.IOException;
import java.util.Map;

import org.apache.commons.configuration.Configuration;

import net.sf.json.JSONObject;
import ws.alnodex.retrieval.HttpResult;
import ws.alnodex.retrieval.ranking.RankingType;

/**
 * The clicks on all bit.ly links of a URL from the bit.ly API v3: lookup gives the URL's global hash (NOT_FOUND for an
 * unknown URL), clicks its global clicks. Needs "bitly.login" and "bitly.apiKey".
 */
public class BitlyClicks extends AbstractRankingService {

    private static final RankingType CLICKS = new RankingType("Bitly Clicks");

    private final String credentials;

    /** @param config Holds the keys; an IllegalArgumentException if one is missing. */
    public BitlyClicks(final Configuration config) {
        super(CLICKS);
        // Login and key are encoded once and shared by both requests.
        credentials = "format=json&login=" + encode(ApiKeys.get(config, "bitly.login")) + "&apiKey="
                + encode(ApiKeys.get(config, "bitly.apiKey"));
    }

    @Override
    protected String buildRequestUrl(final String url) {
        return "http://api.bitly.com/v3/lookup?" + credentials + "&url=" + encode(url);
    }

    @Override
    protected void parse(final String url, final HttpResult result, final Map<RankingType, Float> values)
            throws Exception {
        // Only one URL is asked about, so only the first lookup entry matters.
        JSONObject lookup = getData(result).getJSONArray("lookup").getJSONObject(0);
        // An unknown URL comes without global_hash, and then no value is put.
        if (lookup.has("global_hash")) {
            // The second request goes through the same fetch and status checks as the first.
            HttpResult clicks = fetch("http://api.bitly.com/v3/clicks?"
                    + credentials + "&hash=" + encode(lookup.getString("global_hash")));
            // A missing global_clicks leaves the value out.
            put(values, CLICKS, getData(clicks).getJSONArray("clicks").getJSONObject(0).get("global_clicks"));
        }
    }

    /** @return The answer's data; an IOException if its status is not OK. */
    private static JSONObject getData(final HttpResult result) throws Exception {
        // getText has already required HTTP 200; the API repeats its own status inside the JSON.
        JSONObject json = JSONObject.fromString(getText(result));
        if (json.getInt("status_code") != 200) {
            // status_txt, e.g. a rate limit text, becomes the failure message; it is empty if
            // absent.
            throw new IOException(json.optString("status_txt"));
        }
        return json.getJSONObject("data");
    }
}
