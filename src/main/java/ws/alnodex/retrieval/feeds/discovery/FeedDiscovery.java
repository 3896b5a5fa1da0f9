package ws.alnodex.retrieval.feeds.discovery;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

import ws.alnodex.retrieval.feeds.discovery.DiscoveredFeed.FeedType;

/**
 * <p>
 * Finds the RSS and Atom feeds a web page announces through
 * <code>&lt;link rel="alternate" type="application/rss+xml|application/atom+xml" href="..." title="..."&gt;</code>.
 * </p>
 */
public final class FeedDiscovery {

    private FeedDiscovery() {
        // utility class - private constructor.
    }

    /**
     * <p>
     * Lists the feeds the given page links to, in document order. Element and attribute names and the values of
     * <code>rel</code> and <code>type</code> are matched ignoring case.
     * </p>
     * 
     * @param document The page's DOM.
     * @return The discovered feeds, empty if the page links to none.
     */
    public static List<DiscoveredFeed> discoverFeeds(final Document document) {
        List<DiscoveredFeed> result = new ArrayList<DiscoveredFeed>();
        // "*" lists every element in document order, so feed links outside the head are found too.
        NodeList elements = document.getElementsByTagName("*");
        for (int i = 0; i < elements.getLength(); i++) {
            // The cast holds because getElementsByTagName returns only elements.
            Element element = (Element)elements.item(i);
            // rel must equal "alternate" as a whole, ignoring case; a rel holding several words
            // does not match.
            if (!element.getNodeName().equalsIgnoreCase("link")
                    || !getAttribute(element, "rel").equalsIgnoreCase("alternate")) {
                continue;
            }
            String type = getAttribute(element, "type");
            // Stays null for any other type, and such links are skipped.
            FeedType feedType = null;
            if (type.equalsIgnoreCase("application/rss+xml")) {
                feedType = FeedType.RSS;
            } else if (type.equalsIgnoreCase("application/atom+xml")) {
                feedType = FeedType.ATOM;
            }
            if (feedType != null) {
                // href is kept as written, possibly relative; a link without href gives an empty
                // feed link.
                result.add(new DiscoveredFeed(getAttribute(element, "href"), feedType, getAttribute(element, "title")));
            }
        }
        return result;
    }

    /**
     * The value of the attribute whose name equals the given one ignoring case, or an empty string if there is none.
     */
    private static String getAttribute(final Element element, final String name) {
        NamedNodeMap attributes = element.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            // The first attribute matching ignoring case wins.
            if (attributes.item(i).getNodeName().equalsIgnoreCase(name)) {
                return attributes.item(i).getNodeValue();
            }
        }
        // An empty string rather than null, so the equalsIgnoreCase calls above need no null
        // check.
        return "";
    }

}
