/*
 * Loads the Webutation review page for the URL's host and pulls the percentage next to the element
 * whose class is score. When the page has no such percentage, nothing is recorded and no error is
 * raised.
 */
package ws.alnodex.retrieval.ranking.services;

import java.net.URL;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ws.alnodex.retrieval.HttpResult;
import ws.alnodex.retrieval.ranking.RankingType;

/**
 * The reputation score (in %) of a URL's host from its Webutation review page, without score if unknown.
 */
public class Webutation extends AbstractRankingService {

    private static final RankingType SCORE = new RankingType("Webutation Score");

    /**
     * Group 1 holds only the digits before the percent sign; for example, class="score"> 87% gives
     * "87".
     */
    private static final Pattern PERCENT = Pattern.compile("class=\"score\"[^>]*>\\s*(\\d+)%");

    /** Creates the service. */
    public Webutation() {
        super(SCORE);
    }

    @Override
    protected String buildRequestUrl(final String url) throws Exception {
        return "http://www.webutation.net/go/review/" + new URL(url).getHost();
    }

    @Override
    protected void parse(final String url, final HttpResult result, final Map<RankingType, Float> values)
            throws Exception {
        Matcher matcher = PERCENT.matcher(getText(result));
        // Only the first match on the page counts.
        if (matcher.find()) {
            put(values, SCORE, matcher.group(1));
        }
    }
}
