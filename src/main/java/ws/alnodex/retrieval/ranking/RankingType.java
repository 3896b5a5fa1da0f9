package ws.alnodex.retrieval.ranking;

/**
 * A kind of value reported by a {@link RankingService}, identified by its name.
 */
public class RankingType {

    private final String name;

    /**
     * @param name The name, unique over all services.
     */
    public RankingType(final String name) {
        this.name = name;
    }

    /**
     * @return The name, unique over all services.
     */
    public String getName() {
        return name;
    }

    @Override
    public boolean equals(final Object obj) {
        // Equality rests on the name alone, so two types of the same name are the same map key;
        // names must stay unique over services.
        return obj instanceof RankingType && name.equals(((RankingType)obj).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
