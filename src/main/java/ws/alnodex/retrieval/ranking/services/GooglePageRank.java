package ws.alnodex.retrieval.ranking.services;

import java.util.Map;

import ws.alnodex.retrieval.HttpResult;
import ws.alnodex.retrieval.ranking.RankingType;

/**
 * The PageRank of a URL from the Google toolbar's query, which answers "Rank_1:1:PR" or nothing.
 */
public class GooglePageRank extends AbstractRankingService {

    private static final RankingType PAGERANK = new RankingType("Google PageRank");

    private static final String SEED = "Mining PageRank is AGAINST GOOGLE'S TERMS OF SERVICE. Yes, I'm talking to you, scammer.";

    /** Creates the service. */
    public GooglePageRank() {
        super(PAGERANK);
    }

    @Override
    protected String buildRequestUrl(final String url) {
        // the checksum the toolbar sends along with the URL
        int hash = 0x01020345;
        for (int i = 0; i < url.length(); i++) {
            hash ^= (i < SEED.length() ? SEED.charAt(i) : 0) ^ url.charAt(i);
            hash = hash >>> 23 | hash << 9;
        }
        return "http://toolbarqueries.google.com/tbr?client=navclient-auto&features=Rank&ch="
                + String.format("8%08x", hash) + "&q=info:" + encode(url);
    }

    @Override
    protected void parse(final String url, final HttpResult result, final Map<RankingType, Float> values)
            throws Exception {
        // The last colon-separated field is the rank: "Rank_1:1:5" gives "5". A body without ':'
        // is passed whole, since lastIndexOf gives -1 and substring starts at 0.
        String text = getText(result).trim();
        // An empty or whitespace-only answer means no rank and leaves the map without a value.
        if (!text.isEmpty()) {
            put(values, PAGERANK, text.substring(text.lastIndexOf(':') + 1));
        }
    }
}
