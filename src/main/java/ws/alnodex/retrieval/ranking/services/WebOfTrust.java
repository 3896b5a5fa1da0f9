/*
 * Asks the Web of Trust API about the URL's host and reads the reputation attribute r from
 * application elements. Component 0 is kept as trustworthiness and component 4 as child safety. A
 * component absent from the answer leaves its type without a value.
 */
package ws.alnodex.retrieval.ranking.services;

import java.net.URL;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import ws.alnodex.retrieval.HttpResult;
import ws.alnodex.retrieval.ranking.RankingType;

/**
 * The trustworthiness (component 0) and child safety (4) reputations of a URL's host from Web of Trust's XML API.
 */
public class WebOfTrust extends AbstractRankingService {

    private static final RankingType TRUSTWORTHINESS = new RankingType("WOT Trustworthiness");
    private static final RankingType CHILD_SAFETY = new RankingType("WOT Child Safety");

    /** Creates the service. */
    public WebOfTrust() {
        super(TRUSTWORTHINESS, CHILD_SAFETY);
    }

    @Override
    protected String buildRequestUrl(final String url) throws Exception {
        // Only the host is sent, so all URLs on one host get the same reputations. A malformed URL
        // makes the URL constructor throw MalformedURLException.
        return "http://api.mywot.com/0.4/public_query2?target=" + encode(new URL(url).getHost());
    }

    @Override
    protected void parse(final String url, final HttpResult result, final Map<RankingType, Float> values)
            throws Exception {
        NodeList applications = getXml(result).getElementsByTagName("application");
        // Every application element in the document is scanned wherever it sits; names other than
        // "0" and "4" are ignored.
        for (int i = 0; i < applications.getLength(); i++) {
            Element application = (Element)applications.item(i);
            String component = application.getAttribute("name");
            if (component.equals("0") || component.equals("4")) {
                put(values, component.equals("0") ? TRUSTWORTHINESS : CHILD_SAFETY, application.getAttribute("r"));
            }
        }
    }
}
