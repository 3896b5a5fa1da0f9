/* Stand-in for KNIME's class of the same name, written for this plug-in's build and runner. */
package org.knime.core.node;

import java.util.ArrayList;
import java.util.List;

import org.knime.core.data.DataRow;
import org.knime.core.data.DataTableSpec;

/** Collects rows into a {@link BufferedDataTable}, which is there once the container is closed. */
public class BufferedDataContainer {

    private final DataTableSpec m_spec;

    private final List<DataRow> m_rows = new ArrayList<>();

    private BufferedDataTable m_table;

    BufferedDataContainer(final DataTableSpec spec) {
        m_spec = spec;
    }

    /** @throws IllegalArgumentException if the row's cell count differs from the column count */
    public void addRowToTable(final DataRow row) {
        // Unlike KNIME, this checks neither duplicate row keys nor cell types against the spec.
        if (row.getNumCells() != m_spec.getNumColumns()) {
            throw new IllegalArgumentException("Row " + row.getKey() + " has " + row.getNumCells() + " cells, expected "
                    + m_spec.getNumColumns());
        }
        m_rows.add(row);
    }

    public void close() {
        m_table = new BufferedDataTable(m_spec, m_rows);
    }

    /** @throws IllegalStateException if the container isn't closed */
    public BufferedDataTable getTable() {
        if (m_table == null) {
            throw new IllegalStateException("Container is not closed");
        }
        return m_table;
    }
}
