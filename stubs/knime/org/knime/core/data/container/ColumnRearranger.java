/* Stand-in for KNIME's class of the same name, written for this plug-in's build and runner. */
package org.knime.core.data.container;

import java.util.ArrayList;
import java.util.List;

import org.knime.core.data.DataCell;
import org.knime.core.data.DataColumnSpec;
import org.knime.core.data.DataRow;
import org.knime.core.data.DataTableSpec;
import org.knime.core.data.def.DefaultRow;

/** Keeps a table's columns and appends those of its cell factories. */
public class ColumnRearranger {

    private final DataTableSpec m_spec;

    private final List<CellFactory> m_factories = new ArrayList<>();

    public ColumnRearranger(final DataTableSpec spec) {
        m_spec = spec;
    }

    public void append(final CellFactory factory) {
        m_factories.add(factory);
    }

    /** @return the input's columns followed by each factory's columns */
    public DataTableSpec createSpec() {
        List<DataColumnSpec> columns = new ArrayList<>();
        m_spec.forEach(columns::add);
        for (CellFactory factory : m_factories) {
            columns.addAll(List.of(factory.getColumnSpecs()));
        }
        return new DataTableSpec(columns.toArray(new DataColumnSpec[0]));
    }

    /** @return the row's cells followed by each factory's cells for it, under the row's key */
    public DataRow createRow(final DataRow row) {
        List<DataCell> cells = new ArrayList<>();
        row.forEach(cells::add);
        for (CellFactory factory : m_factories) {
            cells.addAll(List.of(factory.getCells(row)));
        }
        return new DefaultRow(row.getKey(), cells.toArray(new DataCell[0]));
    }
}
