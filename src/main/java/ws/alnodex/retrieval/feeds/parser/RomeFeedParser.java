package ws.alnodex.retrieval.feeds.parser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.knime.core.node.NodeLogger;

import com.rometools.rome.feed.synd.SyndContent;
import com.rometools.rome.feed.synd.SyndEntry;
import com.rometools.rome.io.FeedException;
import com.rometools.rome.io.SyndFeedInput;
import com.rometools.rome.io.XmlReader;

import ws.alnodex.retrieval.HttpResult;
import ws.alnodex.retrieval.feeds.Feed;
import ws.alnodex.retrieval.feeds.FeedItem;

/**
 * <p>
 * {@link FeedParser} reading RSS and Atom feeds with the ROME library.
 * </p>
 */
public class RomeFeedParser implements FeedParser {

    private static final NodeLogger logger = NodeLogger.getLogger(RomeFeedParser.class);

    /**
     * {@inheritDoc} Content that is no feed is logged as a warning, so one broken feed does not stop the others.
     */
    @Override
    public Feed getFeed(final HttpResult httpResult) {
        List<FeedItem> items = new ArrayList<FeedItem>();
        try {
            // XmlReader takes the encoding from the bytes themselves (byte order mark or XML
            // declaration), since no Content-Type is passed.
            XmlReader reader = new XmlReader(new ByteArrayInputStream(httpResult.getContent()));
            for (SyndEntry entry : new SyndFeedInput().build(reader).getEntries()) {
                SyndContent description = entry.getDescription();
                // Every item keeps the feed's URL; an entry without description gives a null
                // description.
                items.add(new FeedItem(httpResult.getUrl(), entry.getTitle(),
                        description == null ? null : description.getValue(), entry.getPublishedDate(),
                        entry.getLink()));
            }
        } catch (IOException | FeedException | IllegalArgumentException e) {
            logger.warn("error parsing feed " + httpResult.getUrl() + ": " + e.getMessage());
        }
        // After a failure the feed comes back without items.
        return new Feed(items);
    }

}
