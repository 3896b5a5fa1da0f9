package ws.alnodex.retrieval.ranking.services;

/**
 * The pins of a URL on Pinterest from the Pin It button's count service, which answers JSONP.
 */
public class PinterestPins extends JsonValueService {

    /** Creates the service. */
    public PinterestPins() {
        // The callback parameter makes the answer JSONP; the base class cuts off the
        // receiveCount(...) wrapper.
        super("Pinterest Pins", "http://api.pinterest.com/v1/urls/count.json?callback=receiveCount&url=", "count");
    }
}
