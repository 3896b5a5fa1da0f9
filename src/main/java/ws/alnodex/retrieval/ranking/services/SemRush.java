package ws.alnodex.retrieval.ranking.services;

import java.net.URL;

/**
 * The SEMrush rank of a URL's host from SEMrush's JSON domain_rank report, whose data is empty for an unknown host.
 */
public class SemRush extends JsonValueService {

    /** Creates the service. */
    public SemRush() {
        // Walks rank.data[0].Rk; an empty data array gives no value.
        super("SemRush Rank", "http://us.backend.semrush.com/?action=report&type=domain_rank&domain=", "rank",
                "data", "0", "Rk");
    }

    @Override
    protected String buildRequestUrl(final String url) throws Exception {
        return super.buildRequestUrl(new URL(url).getHost());
    }
}
