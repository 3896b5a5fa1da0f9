/*
 * Rates a URL's site by the TEXT attribute of the first POPULARITY element in Alexa's XML answer,
 * which the base class fetches and this class turns into the single rank value.
 */
package ws.alnodex.retrieval.ranking.services;

import java.util.Map;

import ws.alnodex.retrieval.HttpResult;
import ws.alnodex.retrieval.ranking.RankingType;

/**
 * The traffic rank of a URL's site from Alexa's XML data API.
 */
public class AlexaRank extends AbstractRankingService {

    private static final RankingType RANK = new RankingType("Alexa Rank");

    /** Creates the service. */
    public AlexaRank() {
        super(RANK);
    }

    @Override
    protected String buildRequestUrl(final String url) {
        return "http://data.alexa.com/data?cli=10&dat=s&url=" + encode(url);
    }

    @Override
    protected void parse(final String url, final HttpResult result, final Map<RankingType, Float> values)
            throws Exception {
        // No POPULARITY element gives null, which put leaves out; a status other than 200, or an
        // empty or non-numeric TEXT, throws.
        put(values, RANK, getAttribute(getXml(result), "POPULARITY", "TEXT"));
    }
}
