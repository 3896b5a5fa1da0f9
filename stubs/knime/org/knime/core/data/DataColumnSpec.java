/* Stand-in for KNIME's class of the same name, written for this plug-in's build and runner. */
package org.knime.core.data;

/** Name and type of a column. */
public final class DataColumnSpec {

    private final String m_name;

    private final DataType m_type;

    DataColumnSpec(final String name, final DataType type) {
        m_name = name;
        m_type = type;
    }

    public String getName() {
        return m_name;
    }

    public DataType getType() {
        return m_type;
    }
}
