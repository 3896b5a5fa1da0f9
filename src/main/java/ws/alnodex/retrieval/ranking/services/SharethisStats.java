package ws.alnodex.retrieval.ranking.services;

import org.apache.commons.configuration.Configuration;

/**
 * The shares of a URL by ShareThis, over all channels, from the REST API's JSON getUrlInfo, which has no total for an
 * unknown URL. Needs "sharethis.apiKey" (publisher key) and "sharethis.secret" (access key).
 */
public class SharethisStats extends JsonValueService {

    /** @param config Holds the keys; an IllegalArgumentException if one is missing. */
    public SharethisStats(final Configuration config) {
        // Both keys are read and encoded once, at construction. The value is total.outbound.
        super("ShareThis Shares", "http://rest.sharethis.com/reach/getUrlInfo.php?pub_key="
                + encode(ApiKeys.get(config, "sharethis.apiKey")) + "&access_key="
                + encode(ApiKeys.get(config, "sharethis.secret")) + "&url=", "total", "outbound");
    }
}
