/*
 * Reads a URL's likes, shares and comments from the JSON array that links.getStats returns. Only
 * the array's first object is used, and each of its three counts is put separately, so a missing
 * count leaves out just that type.
 */
package ws.alnodex.retrieval.ranking.services;

import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import ws.alnodex.retrieval.HttpResult;
import ws.alnodex.retrieval.ranking.RankingType;

/**
 * The likes, shares and comments of a URL on Facebook from the REST API's links.getStats.
 */
public class FacebookLinkStats extends AbstractRankingService {

    private static final RankingType LIKES = new RankingType("Facebook Likes");
    private static final RankingType SHARES = new RankingType("Facebook Shares");
    private static final RankingType COMMENTS = new RankingType("Facebook Comments");

    /** Creates the service. */
    public FacebookLinkStats() {
        super(LIKES, SHARES, COMMENTS);
    }

    @Override
    protected String buildRequestUrl(final String url) {
        return "http://api.facebook.com/restserver.php?method=links.getStats&format=json&urls=" + encode(url);
    }

    @Override
    protected void parse(final String url, final HttpResult result, final Map<RankingType, Float> values)
            throws Exception {
        JSONArray stats = JSONArray.fromString(getText(result));
        // An empty array yields no values at all rather than zeros.
        if (stats.length() > 0) {
            JSONObject stat = stats.getJSONObject(0);
            // opt returns null for an absent key, which put skips; a present but non-numeric value
            // throws a NumberFormatException, failing the whole ranking.
            put(values, LIKES, stat.opt("like_count"));
            put(values, SHARES, stat.opt("share_count"));
            put(values, COMMENTS, stat.opt("comment_count"));
        }
    }
}
