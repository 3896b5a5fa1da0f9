package ws.alnodex.retrieval.feeds;

import java.util.Date;

/**
 * <p>
 * One item (RSS) or entry (Atom) of a web feed. Each field is <code>null</code> when the feed does not supply it.
 * </p>
 */
public class FeedItem {

    /**
     * Any field may be null; nothing is checked here.
     */
    private final String feedUrl;
    private final String title;
    private final String description;
    /**
     * The Date is stored and returned as is, so changing it changes the item.
     */
    private final Date published;
    private final String link;

    /**
     * @param feedUrl The URL the feed was retrieved from.
     * @param title The item's title.
     * @param description The item's description (RSS) or summary (Atom).
     * @param published The item's publication date.
     * @param link The item's link.
     */
    public FeedItem(final String feedUrl, final String title, final String description, final Date published,
            final String link) {
        // Values are kept as given, even when empty.
        this.feedUrl = feedUrl;
        this.title = title;
        this.description = description;
        this.published = published;
        this.link = link;
    }

    /**
     * @return The URL the feed was retrieved from.
     */
    public String getFeedUrl() {
        return feedUrl;
    }

    /**
     * @return The item's title.
     */
    public String getTitle() {
        return title;
    }

    /**
     * @return The item's description.
     */
    public String getDescription() {
        return description;
    }

    /**
     * @return The item's publication date.
     */
    public Date getPublished() {
        return published;
    }

    /**
     * @return The item's link.
     */
    public String getLink() {
        return link;
    }

}
