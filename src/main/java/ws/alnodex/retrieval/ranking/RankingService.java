package ws.alnodex.retrieval.ranking;

import java.util.List;

/**
 * A web service which rates URLs, with one value per {@link RankingType}.
 */
public interface RankingService {

    /**
     * @param url The URL to rate.
     * @return The values the service knows for the URL.
     * @throws RankingServiceException If the service failed or its answer was not understood.
     */
    Ranking getRanking(String url) throws RankingServiceException;

    /**
     * @return The types of the values this service reports, in a fixed order.
     */
    List<RankingType> getRankingTypes();
}
