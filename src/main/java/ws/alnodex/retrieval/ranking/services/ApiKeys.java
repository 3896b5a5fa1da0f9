package ws.alnodex.retrieval.ranking.services;

import org.apache.commons.configuration.Configuration;

/** Reads the API keys, logins and secrets of services from their {@link Configuration}. */
final class ApiKeys {

    /** @return The key's value; an IllegalArgumentException if it is missing or empty. */
    static String get(final Configuration config, final String key) {
        String value = config.getString(key);
        // An empty value counts as missing, so a service fails when it is constructed rather than
        // at its first request.
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException("missing configuration key \"" + key + "\"");
        }
        return value;
    }
}
