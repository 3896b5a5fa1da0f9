package ws.alnodex.retrieval.helper;

import java.util.List;
import java.util.Map;

import ws.alnodex.retrieval.HttpResult;

/**
 * Helper methods for {@link HttpResult}s.
 */
public final class HttpHelper {

    private HttpHelper() {
        // utility class - private constructor.
    }

    /**
     * Gets the charset named in the Content-Type header of a result, e.g. "UTF-8" for
     * "text/html; charset=UTF-8".
     * 
     * @param httpResult The result.
     * @return The charset's name, or null if the header names none.
     */
    public static String getCharset(final HttpResult httpResult) {
        for (Map.Entry<String, List<String>> header : httpResult.getHeaders().entrySet()) {
            // header names are case-insensitive; the status line comes with a null name
            if (!"Content-Type".equalsIgnoreCase(header.getKey())) {
                continue;
            }
            for (String value : header.getValue()) {
                // "text/html; charset=UTF-8" splits into "text/html" and " charset=UTF-8".
                for (String parameter : value.split(";")) {
                    // The limit of 2 keeps any further '=' in the value.
                    String[] nameValue = parameter.split("=", 2);
                    if (nameValue.length == 2 && nameValue[0].trim().equalsIgnoreCase("charset")) {
                        // Quotes are dropped, so charset="UTF-8" also gives UTF-8.
                        String charset = nameValue[1].trim().replace("\"", "");
                        // The first charset parameter wins; "charset=" with nothing after it gives
                        // null.
                        return charset.isEmpty() ? null : charset;
                    }
                }
            }
        }
        return null;
    }
}
