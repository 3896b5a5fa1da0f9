package ws.alnodex.retrieval.ranking.services;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import ws.alnodex.retrieval.HttpResult;
import ws.alnodex.retrieval.HttpRetriever;
import ws.alnodex.retrieval.HttpRetrieverFactory;
import ws.alnodex.retrieval.ranking.Ranking;
import ws.alnodex.retrieval.ranking.RankingService;
import ws.alnodex.retrieval.ranking.RankingServiceException;
import ws.alnodex.retrieval.ranking.RankingType;

/**
 * Base of the services which ask a web API about a URL: holds the types, gets the answer with an {@link HttpRetriever}
 * and wraps failures in a {@link RankingServiceException}. A subclass builds the request and parses the answer.
 */
public abstract class AbstractRankingService implements RankingService {

    /**
     * Each service instance has its own retriever, used by the default fetch.
     */
    private final HttpRetriever retriever = HttpRetrieverFactory.getHttpRetriever();

    private final List<RankingType> rankingTypes;

    /**
     * @param rankingTypes The types of the values the service reports.
     */
    protected AbstractRankingService(final RankingType... rankingTypes) {
        // A fixed-size list in constructor order; FriendfeedStats reads its types by index, so
        // this order matters.
        this.rankingTypes = Arrays.asList(rankingTypes);
    }

    @Override
    public Ranking getRanking(final String url) throws RankingServiceException {
        // Keeps the values in the order parse puts them.
        Map<RankingType, Float> values = new LinkedHashMap<>();
        try {
            // Request, fetch and parse run in this order; a failure at any step ends the call with
            // no values.
            parse(url, fetch(buildRequestUrl(url)), values);
        } catch (Exception e) {
            throw new RankingServiceException(this + " failed for " + url + ": " + e.getMessage(), e);
        }
        return new Ranking(values);
    }

    @Override
    public List<RankingType> getRankingTypes() {
        return rankingTypes;
    }

    /**
     * @param url The URL to rate.
     * @return The API request about the URL.
     * @throws Exception If the URL can't be put into a request.
     */
    protected abstract String buildRequestUrl(String url) throws Exception;

    /**
     * @param requestUrl The API request.
     * @return The API's answer, got with the service's {@link HttpRetriever}.
     * @throws Exception If no answer came.
     */
    protected HttpResult fetch(final String requestUrl) throws Exception {
        return retriever.httpGet(requestUrl);
    }

    /**
     * Puts the values of the API's answer, of any status, into the map; a type without value is left out.
     *
     * @throws Exception If the answer is a failure or can't be parsed.
     */
    protected abstract void parse(String url, HttpResult result, Map<RankingType, Float> values) throws Exception;

    /** @return The content as UTF-8 text; an IOException if the status is not 200. */
    protected static String getText(final HttpResult result) throws IOException {
        // Only status 200 counts as an answer; redirects and errors all fail.
        if (result.getStatusCode() != 200) {
            throw new IOException("HTTP status " + result.getStatusCode() + " from " + result.getUrl());
        }
        // Always UTF-8, whatever charset the Content-Type names.
        return new String(result.getContent(), StandardCharsets.UTF_8);
    }

    /** @return The content parsed as XML, if the status is 200. */
    protected static Document getXml(final HttpResult result) throws Exception {
        // Called for the status check only; the text is not used.
        getText(result);
        // Parsing the bytes lets the XML parser take the encoding from the document's declaration.
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(result.getContent()));
    }

    /** @return The attribute of the first element of the name, or null if there is none. */
    protected static String getAttribute(final Document document, final String tagName, final String attribute) {
        NodeList elements = document.getElementsByTagName(tagName);
        // A found element without the attribute gives an empty string, not null, which put rejects
        // with NumberFormatException.
        return elements.getLength() == 0 ? null : ((Element)elements.item(0)).getAttribute(attribute);
    }

    /** Puts the value, a number or its text, unless it is null; a NumberFormatException if it is no number. */
    protected static void put(final Map<RankingType, Float> values, final RankingType rankingType,
            final Object value) {
        if (value != null) {
            // The value's text is trimmed before parsing: Integer 42 gives 42.0, " 17 " gives
            // 17.0.
            values.put(rankingType, Float.valueOf(value.toString().trim()));
        }
    }

    /** @return The text encoded for a URL's query. */
    protected static String encode(final String text) {
        // Spaces become "+" and reserved characters are percent-encoded, e.g. "a b&c" gives
        // "a+b%26c".
        return URLEncoder.encode(text, StandardCharsets.UTF_8);
    }

    /** @return The MD5 hash of the text's UTF-8 bytes, in lower-case hex, as APIs ask about URLs by hash. */
    protected static String md5(final String text) throws Exception {
        // Always 32 lower-case hex characters; the URL is hashed as given, so two spellings of one
        // URL hash differently.
        return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    @Override
    public String toString() {
        // The simple class name, which starts every failure message.
        return getClass().getSimpleName();
    }
}
