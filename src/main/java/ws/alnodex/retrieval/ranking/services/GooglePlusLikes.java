/*
 * Fetches the +1 button's page for the URL and finds the aggregateCount element with a regular
 * expression. Its text is recorded as the like count. A page without that element is an error,
 * while an empty count records nothing.
 */
package ws.alnodex.retrieval.ranking.services;

import java.io.IOException;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ws.alnodex.retrieval.HttpResult;
import ws.alnodex.retrieval.ranking.RankingType;

/**
 * The +1s of a URL from the Google +1 button's page; its count is empty for an unknown URL.
 */
public class GooglePlusLikes extends AbstractRankingService {

    private static final RankingType LIKES = new RankingType("Google +1");

    /**
     * Group 1 is all text from the end of the element's opening tag up to the next '<', so it may
     * be empty or whitespace. For example, id="aggregateCount" class="c">42< gives "42".
     */
    private static final Pattern COUNT = Pattern.compile("id=\"aggregateCount\"[^>]*>([^<]*)<");

    /** Creates the service. */
    public GooglePlusLikes() {
        super(LIKES);
    }

    @Override
    protected String buildRequestUrl(final String url) {
        return "http://plusone.google.com/_/+1/fastbutton?url=" + encode(url);
    }

    @Override
    protected void parse(final String url, final HttpResult result, final Map<RankingType, Float> values)
            throws Exception {
        Matcher matcher = COUNT.matcher(getText(result));
        // A missing element means the page is not the expected button page, so this throws instead
        // of quietly recording no value.
        if (!matcher.find()) {
            throw new IOException("no count on the +1 button's page");
        }
        // A blank count stands for an unknown URL, so no value is put at all rather than a zero.
        if (!matcher.group(1).isBlank()) {
            put(values, LIKES, matcher.group(1));
        }
    }
}
