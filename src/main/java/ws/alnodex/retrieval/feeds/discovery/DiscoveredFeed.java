package ws.alnodex.retrieval.feeds.discovery;

/**
 * <p>
 * A feed linked from a web page.
 * </p>
 */
public class DiscoveredFeed {

    /** The kinds of discoverable feeds. */
    public enum FeedType {
        /**
         * FeedDiscovery maps the link type application/rss+xml to RSS and application/atom+xml to
         * ATOM; links of any other type are not discovered.
         */
        RSS, ATOM
    }

    /**
     * Fields are stored as given, without checks; FeedDiscovery passes an empty string, never
     * null, for a missing href or title.
     */
    private final String feedLink;
    private final FeedType feedType;
    private final String feedTitle;

    /**
     * @param feedLink The feed's URL as given by the page.
     * @param feedType The feed's type.
     * @param feedTitle The feed's title, empty if the page gives none.
     */
    public DiscoveredFeed(final String feedLink, final FeedType feedType, final String feedTitle) {
        this.feedLink = feedLink;
        this.feedType = feedType;
        this.feedTitle = feedTitle;
    }

    /**
     * @return The feed's URL as given by the page.
     */
    public String getFeedLink() {
        return feedLink;
    }

    /**
     * @return The feed's type.
     */
    public FeedType getFeedType() {
        return feedType;
    }

    /**
     * @return The feed's title, empty if the page gives none.
     */
    public String getFeedTitle() {
        return feedTitle;
    }

}
