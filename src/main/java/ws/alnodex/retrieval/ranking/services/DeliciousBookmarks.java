package ws.alnodex.retrieval.ranking.services;

import java.util.Map;

import net.sf.json.JSONArray;
import ws.alnodex.retrieval.HttpResult;
import ws.alnodex.retrieval.ranking.RankingType;

/**
 * The bookmarks of a URL on Delicious from its JSON feed about the URL's MD5 hash.
 */
public class DeliciousBookmarks extends AbstractRankingService {

    private static final RankingType BOOKMARKS = new RankingType("Delicious Bookmarks");

    /** Creates the service. */
    public DeliciousBookmarks() {
        super(BOOKMARKS);
    }

    @Override
    protected String buildRequestUrl(final String url) throws Exception {
        // The hash is of the URL as given.
        return "http://feeds.delicious.com/v2/json/urlinfo/data?hash=" + md5(url);
    }

    @Override
    protected void parse(final String url, final HttpResult result, final Map<RankingType, Float> values)
            throws Exception {
        // an empty array for a URL nobody bookmarked
        JSONArray infos = JSONArray.fromString(getText(result));
        if (infos.length() > 0) {
            // Only the first entry is read; a missing total_posts leaves the value out.
            put(values, BOOKMARKS, infos.getJSONObject(0).opt("total_posts"));
        }
    }
}
