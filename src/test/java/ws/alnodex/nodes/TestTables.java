/*
 * Helpers for building node test inputs. withMissingRow copies a table and appends a row whose
 * every cell is missing, for checking how nodes handle missing input.
 */
package ws.alnodex.nodes;

import java.util.Arrays;

import org.knime.core.data.DataCell;
import org.knime.core.data.DataType;
import org.knime.core.data.RowKey;
import org.knime.core.data.def.DefaultRow;
import org.knime.core.node.BufferedDataContainer;
import org.knime.core.node.BufferedDataTable;
import org.knime.core.node.ExecutionContext;

/**
 * Input tables for the node tests.
 */
public final class TestTables {

    private TestTables() {
    }

    /** @return the table with one more row, of missing cells only */
    public static BufferedDataTable withMissingRow(final BufferedDataTable table) {
        // The container uses the input's spec, so the copy keeps its columns and types.
        BufferedDataContainer container = new ExecutionContext().createDataContainer(table.getSpec());
        table.forEach(container::addRowToTable);
        DataCell[] cells = new DataCell[table.getSpec().getNumColumns()];
        Arrays.fill(cells, DataType.getMissingCell());
        // The new row's key is built from the row count, so after rows 0 to n-1 it takes index n.
        // It stays distinct when the copied keys follow the same numbering.
        container.addRowToTable(new DefaultRow(RowKey.createRowKey(table.getRowCount()), cells));
        // The container must be closed before getTable can hand out the table.
        container.close();
        return container.getTable();
    }
}
