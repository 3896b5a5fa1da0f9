/* Stand-in for KNIME's interface of the same name, written for this plug-in's build and runner. */
package org.knime.core.data;

/** A row of a table: its key and one cell per column. */
public interface DataRow extends Iterable<DataCell> {

    RowKey getKey();

    DataCell getCell(int index);

    int getNumCells();
}
