/*
 * Queries Reddit's info endpoint for the URL and sums score and comment counts over every
 * submission listed under data.children. A URL posted several times therefore gets one total per
 * type. When no submissions are listed, neither type gets a value.
 */
package ws.alnodex.retrieval.ranking.services;

import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import ws.alnodex.retrieval.HttpResult;
import ws.alnodex.retrieval.ranking.RankingType;

/**
 * The score and comments of a URL's Reddit submissions, summed, from Reddit's api/info.json.
 */
public class RedditStats extends AbstractRankingService {

    private static final RankingType SCORE = new RankingType("Reddit Score");
    private static final RankingType COMMENTS = new RankingType("Reddit Comments");

    /** Creates the service. */
    public RedditStats() {
        super(SCORE, COMMENTS);
    }

    @Override
    protected String buildRequestUrl(final String url) {
        return "http://www.reddit.com/api/info.json?url=" + encode(url);
    }

    @Override
    protected void parse(final String url, final HttpResult result, final Map<RankingType, Float> values)
            throws Exception {
        JSONArray children = JSONObject.fromString(getText(result)).getJSONObject("data").getJSONArray("children");
        for (int i = 0; i < children.length(); i++) {
            JSONObject link = children.getJSONObject(i).getJSONObject("data");
            // opt gives null for an absent key, which add skips, so a submission missing one field
            // still counts toward the other.
            add(values, SCORE, link.opt("score"));
            add(values, COMMENTS, link.opt("num_comments"));
        }
    }

    /**
     * Adds one submission's number to the running total: the first value for a type is stored as
     * is, and merge sums later ones, so scores 5 and 7 give 12. The value is parsed from its
     * string form, so a non-numeric value throws NumberFormatException.
     */
    private static void add(final Map<RankingType, Float> values, final RankingType rankingType,
            final Object value) {
        if (value != null) {
            values.merge(rankingType, Float.valueOf(value.toString()), Float::sum);
        }
    }
}
