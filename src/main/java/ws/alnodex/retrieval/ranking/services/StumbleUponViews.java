package ws.alnodex.retrieval.ranking.services;

/**
 * The views of a URL on StumbleUpon from the badge's JSON info service, without views for a URL not in its index.
 */
public class StumbleUponViews extends JsonValueService {

    /** Creates the service. */
    public StumbleUponViews() {
        // Walks result.views; a result without views yields no value.
        super("StumbleUpon Views", "http://www.stumbleupon.com/services/1.01/badge.getinfo?url=", "result", "views");
    }
}
