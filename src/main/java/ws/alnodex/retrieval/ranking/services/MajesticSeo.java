package ws.alnodex.retrieval.ranking.services;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.commons.configuration.Configuration;
import org.w3c.dom.Document;

import ws.alnodex.retrieval.HttpResult;
import ws.alnodex.retrieval.ranking.RankingType;

/**
 * The external backlinks and referring domains of a URL from Majestic SEO's XML GetIndexItemInfo, whose row (split by
 * "|", named by Headers) has the status NotFound for an unknown URL. Needs "majestic.apiKey".
 */
public class MajesticSeo extends AbstractRankingService {

    private static final RankingType BACKLINKS = new RankingType("Majestic SEO External Backlinks");
    private static final RankingType DOMAINS = new RankingType("Majestic SEO Referring Domains");

    private final String apiKey;

    /** @param config Holds the API key; an IllegalArgumentException if it is missing. */
    public MajesticSeo(final Configuration config) {
        super(BACKLINKS, DOMAINS);
        // The key is encoded anew for each request, in buildRequestUrl.
        apiKey = ApiKeys.get(config, "majestic.apiKey");
    }

    @Override
    protected String buildRequestUrl(final String url) {
        return "http://api.majesticseo.com/api_command?app_api_key=" + encode(apiKey)
                + "&cmd=GetIndexItemInfo&datasource=fresh&items=1&item0=" + encode(url);
    }

    @Override
    protected void parse(final String url, final HttpResult result, final Map<RankingType, Float> values)
            throws Exception {
        Document document = getXml(result);
        // Any result code but OK ends parsing with the API's own error message.
        if (!"OK".equals(getAttribute(document, "Result", "Code"))) {
            throw new IOException(getAttribute(document, "Result", "ErrorMessage"));
        }
        // split takes a regular expression, so the pipe must be escaped. Unescaped it would split
        // between every character.
        List<String> headers = Arrays.asList(getAttribute(document, "DataTable", "Headers").split("\\|"));
        // Only the first Row is read, matching the one item requested with items=1.
        String[] row = document.getElementsByTagName("Row").item(0).getTextContent().split("\\|");
        // Columns are found by header name, not position. With Headers
        // "Status|ExtBackLinks|RefDomains" and row "Found|120|35", the values are 120 and 35. Any
        // status but Found gives no values.
        if (row[headers.indexOf("Status")].equals("Found")) {
            put(values, BACKLINKS, row[headers.indexOf("ExtBackLinks")]);
            put(values, DOMAINS, row[headers.indexOf("RefDomains")]);
        }
    }
}
