package ws.alnodex.retrieval.ranking.services;

import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import ws.alnodex.retrieval.HttpResult;
import ws.alnodex.retrieval.ranking.RankingType;

/**
 * The entries linking to a URL on FriendFeed (API v2/url), with their likes and comments; only those posted on
 * FriendFeed itself, not those which came "via" another service.
 */
public class FriendfeedStats extends AbstractRankingService {

    private final boolean aggregated;

    /** Creates the service. */
    public FriendfeedStats() {
        this(false, "FriendFeed");
    }

    /** @param aggregated Whether the entries which came via other services count, too. */
    protected FriendfeedStats(final boolean aggregated, final String name) {
        // parse reads these by index: 0 posts, 1 likes, 2 comments.
        super(new RankingType(name + " Posts"), new RankingType(name + " Likes"), new RankingType(name + " Comments"));
        this.aggregated = aggregated;
    }

    @Override
    protected String buildRequestUrl(final String url) {
        return "http://friendfeed-api.com/v2/url?url=" + encode(url);
    }

    @Override
    protected void parse(final String url, final HttpResult result, final Map<RankingType, Float> values)
            throws Exception {
        JSONArray entries = JSONObject.fromString(getText(result)).getJSONArray("entries");
        List<RankingType> types = getRankingTypes();
        // no values for an empty feed
        for (int i = 0; i < entries.length(); i++) {
            JSONObject entry = entries.getJSONObject(i);
            // A "via" entry weighs 0 when not aggregated, so it still makes the types present,
            // with 0.
            float counted = aggregated || !entry.has("via") ? 1 : 0;
            // Sums over entries: two entries, one via with 5 likes and one own with 3 likes, give
            // Posts 1, Likes 3 when not aggregated, and Posts 2, Likes 8 when aggregated.
            values.merge(types.get(0), counted, Float::sum);
            values.merge(types.get(1), counted * size(entry, "likes"), Float::sum);
            values.merge(types.get(2), counted * size(entry, "comments"), Float::sum);
        }
    }

    private static int size(final JSONObject entry, final String key) {
        // A missing list counts as 0.
        return entry.has(key) ? entry.getJSONArray(key).length() : 0;
    }
}
