/* Stand-in for KNIME's class of the same name, written for this plug-in's build and runner. */
package org.knime.core.data;

/** The key of a row. */
public final class RowKey {

    private final String m_key;

    /**
     * This constructor is private here, whereas KNIME's RowKey has a public constructor that takes
     * the key string.
     */
    private RowKey(final String key) {
        m_key = key;
    }

    /** @return the key "Row" followed by the number */
    public static RowKey createRowKey(final long number) {
        return new RowKey("Row" + number);
    }

    public String getString() {
        return m_key;
    }

    @Override
    public String toString() {
        return m_key;
    }
}
