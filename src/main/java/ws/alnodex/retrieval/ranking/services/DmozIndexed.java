/*
 * Rates a URL 1 if DMOZ's search page lacks the "No Open Directory Project results found" message,
 * else 0.
 */
package ws.alnodex.retrieval.ranking.services;

import java.util.Map;

import ws.alnodex.retrieval.HttpResult;
import ws.alnodex.retrieval.ranking.RankingType;

/**
 * Whether DMOZ's search finds a URL (1) or says "No Open Directory Project results found" (0).
 */
public class DmozIndexed extends AbstractRankingService {

    private static final RankingType INDEXED = new RankingType("DMOZ Indexed");

    /** Creates the service. */
    public DmozIndexed() {
        super(INDEXED);
    }

    @Override
    protected String buildRequestUrl(final String url) {
        return "http://search.dmoz.org/cgi-bin/search?search=" + encode(url);
    }

    @Override
    protected void parse(final String url, final HttpResult result, final Map<RankingType, Float> values)
            throws Exception {
        // Tags are stripped first, so the phrase still matches when markup sits inside it; e.g.
        // "No <b>Open</b> Directory Project results found" becomes the plain phrase. A status
        // other than 200 throws from getText.
        String page = getText(result).replaceAll("<[^>]*>", "");
        values.put(INDEXED, page.contains("No Open Directory Project results found") ? 0f : 1f);
    }
}
