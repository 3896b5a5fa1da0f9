/* Stand-in for KNIME's class of the same name, written for this plug-in's build and runner. */
package org.knime.core.data.def;

import java.util.Arrays;
import java.util.Iterator;

import org.knime.core.data.DataCell;
import org.knime.core.data.DataRow;
import org.knime.core.data.RowKey;

/** A row holding its cells in an array. */
public class DefaultRow implements DataRow {

    private final RowKey m_key;

    private final DataCell[] m_cells;

    public DefaultRow(final RowKey key, final DataCell... cells) {
        m_key = key;
        // Null key or cells pass; KNIME's DefaultRow throws.
        m_cells = cells.clone();
    }

    @Override
    public RowKey getKey() {
        return m_key;
    }

    @Override
    public DataCell getCell(final int index) {
        return m_cells[index];
    }

    @Override
    public int getNumCells() {
        return m_cells.length;
    }

    @Override
    public Iterator<DataCell> iterator() {
        return Arrays.asList(m_cells).iterator();
    }
}
