/*
 * Merges the rankings of several services into one: each service is asked in list order, and its
 * values go into one shared map, so a later service's value for a type replaces an earlier one. A
 * RankingServiceException from one service is only logged, so the other services still contribute.
 */
package ws.alnodex.retrieval.ranking.services;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.knime.core.node.NodeLogger;

import ws.alnodex.retrieval.ranking.Ranking;
import ws.alnodex.retrieval.ranking.RankingService;
import ws.alnodex.retrieval.ranking.RankingServiceException;
import ws.alnodex.retrieval.ranking.RankingType;

/**
 * Asks several {@link RankingService}s. A service that fails is logged, and its values are left out.
 */
public class CompositeRankingService implements RankingService {

    private static final NodeLogger logger = NodeLogger.getLogger(CompositeRankingService.class);

    private final List<RankingService> rankingServices;

    /**
     * @param rankingServices The services, in order.
     */
    public CompositeRankingService(final List<RankingService> rankingServices) {
        this.rankingServices = rankingServices;
    }

    @Override
    public Ranking getRanking(final String url) throws RankingServiceException {
        // The insertion-ordered map keeps types in the order the services reported them.
        Map<RankingType, Float> values = new LinkedHashMap<>();
        for (RankingService rankingService : rankingServices) {
            try {
                values.putAll(rankingService.getRanking(url).getValues());
            } catch (RankingServiceException e) {
                // The failing service's values are dropped entirely, even if it had produced some
                // before failing.
                logger.warn(e.getMessage());
            }
        }
        return new Ranking(values);
    }

    @Override
    public List<RankingType> getRankingTypes() {
        List<RankingType> rankingTypes = new ArrayList<>();
        for (RankingService rankingService : rankingServices) {
            // Types are appended without removing duplicates; e.g. two services reporting one type
            // each give a list of two entries.
            rankingTypes.addAll(rankingService.getRankingTypes());
        }
        return rankingTypes;
    }
}
