package ws.alnodex.retrieval.ranking.services;

import java.util.Map;

import ws.alnodex.retrieval.HttpResult;
import ws.alnodex.retrieval.ranking.RankingType;

/**
 * The thematic citation index of a URL's site from the Yandex bar's XML query.
 */
public class YandexCitationIndex extends AbstractRankingService {

    private static final RankingType CITATION_INDEX = new RankingType("Yandex Citation Index");

    /** Creates the service. */
    public YandexCitationIndex() {
        super(CITATION_INDEX);
    }

    @Override
    protected String buildRequestUrl(final String url) {
        return "http://bar-navig.yandex.ru/u?ver=2&show=32&url=" + encode(url);
    }

    @Override
    protected void parse(final String url, final HttpResult result, final Map<RankingType, Float> values)
            throws Exception {
        // The value attribute of the tcy element is the index.
        put(values, CITATION_INDEX, getAttribute(getXml(result), "tcy", "value"));
    }
}
