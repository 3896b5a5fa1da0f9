package ws.alnodex.retrieval.ranking;

import java.util.Map;

/**
 * The values which {@link RankingService}s reported for a URL.
 */
public class Ranking {

    private final Map<RankingType, Float> values;

    /**
     * @param values The values by type.
     */
    public Ranking(final Map<RankingType, Float> values) {
        // The map is stored, not copied, and getValues returns this same map.
        this.values = values;
    }

    /**
     * @return The values by type; a type without value is not contained.
     */
    public Map<RankingType, Float> getValues() {
        return values;
    }

    @Override
    public String toString() {
        // Prints e.g. "{Alexa Rank=123.0}", as a RankingType prints as its name.
        return values.toString();
    }
}
