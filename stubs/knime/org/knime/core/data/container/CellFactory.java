/* Stand-in for KNIME's interface of the same name, written for this plug-in's build and runner. */
package org.knime.core.data.container;

import org.knime.core.data.DataCell;
import org.knime.core.data.DataColumnSpec;
import org.knime.core.data.DataRow;

/** Computes the cells of appended columns from a row. */
public interface CellFactory {

    DataCell[] getCells(DataRow row);

    DataColumnSpec[] getColumnSpecs();
}
