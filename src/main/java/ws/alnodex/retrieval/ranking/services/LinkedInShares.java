package ws.alnodex.retrieval.ranking.services;

/**
 * The shares of a URL on LinkedIn from the share button's JSON count service.
 */
public class LinkedInShares extends JsonValueService {

    /** Creates the service. */
    public LinkedInShares() {
        // The count key at the top level of the JSON answer.
        super("LinkedIn Shares", "http://www.linkedin.com/countserv/count/share?format=json&url=", "count");
    }
}
