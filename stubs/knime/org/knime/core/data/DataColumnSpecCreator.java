/* Stand-in for KNIME's class of the same name, written for this plug-in's build and runner. */
package org.knime.core.data;

/** Builds a {@link DataColumnSpec}. */
public class DataColumnSpecCreator {

    private final String m_name;

    private final DataType m_type;

    public DataColumnSpecCreator(final String name, final DataType type) {
        m_name = name;
        m_type = type;
    }

    public DataColumnSpec createSpec() {
        return new DataColumnSpec(m_name, m_type);
    }
}
