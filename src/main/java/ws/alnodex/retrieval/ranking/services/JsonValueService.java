package ws.alnodex.retrieval.ranking.services;

import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import ws.alnodex.retrieval.HttpResult;
import ws.alnodex.retrieval.ranking.RankingType;

/**
 * Base of the services whose API answers JSON (maybe as JSONP) with one value at a path of keys and array indexes; no
 * value where the path ends early, as for an unknown URL.
 */
abstract class JsonValueService extends AbstractRankingService {

    private final String request;

    private final String[] path;

    /**
     * @param type The type's name.
     * @param request The API's request, to end with the encoded URL.
     * @param path The keys and array indexes to the value.
     */
    JsonValueService(final String type, final String request, final String... path) {
        super(new RankingType(type));
        this.request = request;
        this.path = path;
    }

    @Override
    protected String buildRequestUrl(final String url) throws Exception {
        return request + encode(url);
    }

    @Override
    protected void parse(final String url, final HttpResult result, final Map<RankingType, Float> values)
            throws Exception {
        String text = getText(result);
        // Cuts from the first '{' to the last '}' so a JSONP wrapper drops away:
        // receiveCount({"count":3}) parses as {"count":3}.
        Object value = JSONObject.fromString(text.substring(text.indexOf('{'), text.lastIndexOf('}') + 1));
        // Each step is an array index when the current value is a JSONArray, else an object key.
        // The loop stops at the first null, and that null is what gets put.
        for (int i = 0; i < path.length && value != null; i++) {
            // For example, the path rank, data, 0, Rk walks {"rank":{"data":[{"Rk":12}]}} to 12.
            value = value instanceof JSONArray ? ((JSONArray)value).opt(Integer.parseInt(path[i]))
                    : ((JSONObject)value).opt(path[i]);
        }
        // The single type given to the constructor.
        put(values, getRankingTypes().get(0), value);
    }
}
