/* Stand-in for KNIME's class of the same name, written for this plug-in's build and runner. */
package org.knime.core.node;

import org.knime.core.data.DataRow;
import org.knime.core.data.DataTableSpec;
import org.knime.core.data.container.ColumnRearranger;

/** The {@link ExecutionMonitor} a node executes with; it also makes the node's tables, in memory. */
public class ExecutionContext extends ExecutionMonitor {

    public BufferedDataContainer createDataContainer(final DataTableSpec spec) {
        return new BufferedDataContainer(spec);
    }

    /** @return the table with the rearranger's columns, its factories applied to every row in turn */
    public BufferedDataTable createColumnRearrangeTable(final BufferedDataTable table,
            final ColumnRearranger rearranger, final ExecutionMonitor exec) throws CanceledExecutionException {
        BufferedDataContainer container = createDataContainer(rearranger.createSpec());
        for (DataRow row : table) {
            exec.checkCanceled();
            container.addRowToTable(rearranger.createRow(row));
        }
        container.close();
        return container.getTable();
    }
}
