package ws.alnodex.retrieval.feeds.parser;

import ws.alnodex.retrieval.HttpResult;
import ws.alnodex.retrieval.feeds.Feed;

/**
 * <p>
 * Parses retrieved web feeds.
 * </p>
 */
public interface FeedParser {

    /**
     * <p>
     * Parses the content of a retrieved feed.
     * </p>
     * 
     * @param httpResult The retrieved feed.
     * @return The parsed feed; a feed without items if the content cannot be parsed.
     */
    Feed getFeed(HttpResult httpResult);

}
