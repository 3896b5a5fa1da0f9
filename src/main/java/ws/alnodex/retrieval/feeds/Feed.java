package ws.alnodex.retrieval.feeds;

import java.util.List;

/**
 * <p>
 * A parsed web feed (RSS or Atom), holding its items.
 * </p>
 */
public class Feed {

    private final List<FeedItem> items;

    /**
     * @param items The feed's items, in feed order.
     */
    public Feed(final List<FeedItem> items) {
        // The list is stored as given, not copied.
        this.items = items;
    }

    /**
     * @return The feed's items, empty for a feed without items.
     */
    public List<FeedItem> getItems() {
        return items;
    }

}
