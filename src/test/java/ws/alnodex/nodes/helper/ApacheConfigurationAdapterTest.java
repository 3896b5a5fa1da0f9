/*
 * Checks the Configuration adapter backed by a jface PreferenceStore. Values of each supported
 * type read back as stored. False, zero and empty values read as the caller's default. Clearing a
 * key falls back to a store default. A second value or an unsupported type is refused.
 */
package ws.alnodex.nodes.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;

import org.apache.commons.configuration.Configuration;
import org.eclipse.jface.preference.PreferenceStore;
import org.junit.Test;

/**
 * Tests the {@link ApacheConfigurationAdapter} over a jface {@link PreferenceStore}.
 */
public class ApacheConfigurationAdapterTest {

    /**
     * JUnit makes a new instance for each test, so each test starts with an empty store and its
     * own adapter.
     */
    private final PreferenceStore store = new PreferenceStore();

    private final Configuration config = new ApacheConfigurationAdapter(store);

    @Test
    public void storesAndReadsBackEachType() {
        config.setProperty("b", true);
        config.setProperty("d", 1.5);
        config.setProperty("f", 2.5f);
        config.setProperty("i", 3);
        config.setProperty("l", 4L);
        // Strings go in through addProperty, which the adapter accepts while the key has no value
        // yet.
        config.addProperty("s", "x");
        assertEquals(true, config.getBoolean("b", false));
        assertEquals(1.5, config.getDouble("d", 9), 0);
        assertEquals(2.5f, config.getFloat("f", 9), 0);
        assertEquals(3, config.getInt("i", 9));
        assertEquals(4L, config.getLong("l", 9));
        assertEquals("x", config.getString("s", "y"));
    }

    @Test
    public void givesTheDefaultForMissingFalseZeroAndEmptyValues() {
        config.setProperty("b", false);
        config.setProperty("i", 0);
        config.setProperty("s", "");
        // A stored false, 0 or "" cannot be told apart from an unset key, so the defaults passed
        // here win. For example, getInt("i", 7) gives 7 after 0 was set.
        assertEquals(true, config.getBoolean("b", true));
        assertEquals(7, config.getInt("i", 7));
        assertEquals(8L, config.getLong("missing", 8));
        assertEquals("y", config.getString("s", "y"));
        // clearing falls back to the store's default
        store.setDefault("s", "default");
        config.setProperty("s", "x");
        config.clearProperty("s");
        assertEquals("default", config.getString("s"));
        // The key still counts as present because the store holds a default for it.
        assertTrue(config.containsKey("s"));
    }

    @Test
    public void refusesASecondValueAndUnsupportedTypes() {
        config.addProperty("s", "x");
        // addProperty on a key that already has a value throws UnsupportedOperationException.
        assertThrows(UnsupportedOperationException.class, () -> config.addProperty("s", "y"));
        // BigDecimal is not one of the types the adapter stores, so setProperty throws
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> config.setProperty("n", BigDecimal.ONE));
        // The refused add left the first value in place.
        assertEquals("x", config.getString("s"));
    }
}
