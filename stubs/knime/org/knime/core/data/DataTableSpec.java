/* Stand-in for KNIME's class of the same name, written for this plug-in's build and runner. */
package org.knime.core.data;

import java.util.Arrays;
import java.util.Iterator;

/** The columns of a table, in order. */
public class DataTableSpec implements Iterable<DataColumnSpec> {

    private final DataColumnSpec[] m_columns;

    public DataTableSpec(final DataColumnSpec... columns) {
        m_columns = columns.clone();
    }

    public DataColumnSpec getColumnSpec(final int index) {
        return m_columns[index];
    }

    /** @return the column of that name, or null if there is none */
    public DataColumnSpec getColumnSpec(final String name) {
        int index = findColumnIndex(name);
        return index < 0 ? null : m_columns[index];
    }

    /** @return the index of the column of that name, or -1 if there is none */
    public int findColumnIndex(final String name) {
        for (int i = 0; i < m_columns.length; i++) {
            if (m_columns[i].getName().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    public int getNumColumns() {
        return m_columns.length;
    }

    @Override
    public Iterator<DataColumnSpec> iterator() {
        return Arrays.asList(m_columns).iterator();
    }
}
