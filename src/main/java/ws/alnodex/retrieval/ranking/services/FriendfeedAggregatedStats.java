package ws.alnodex.retrieval.ranking.services;

/**
 * The posts linking to a URL on FriendFeed and their likes and comments, counting also the entries which came via
 * other services, e.g. Twitter.
 */
public class FriendfeedAggregatedStats extends FriendfeedStats {

    /** Creates the service. */
    public FriendfeedAggregatedStats() {
        // Its types are named "FriendFeed Aggregated Posts", "… Likes" and "… Comments", distinct
        // from FriendfeedStats'.
        super(true, "FriendFeed Aggregated");
    }
}
