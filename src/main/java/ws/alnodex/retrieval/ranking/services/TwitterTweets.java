package ws.alnodex.retrieval.ranking.services;

/**
 * The tweets of a URL from Twitter's JSON URL count service.
 */
public class TwitterTweets extends JsonValueService {

    /** Creates the service. */
    public TwitterTweets() {
        // The count key at the top level of the JSON answer.
        super("Twitter Tweets", "http://urls.api.twitter.com/1/urls/count.json?url=", "count");
    }
}
