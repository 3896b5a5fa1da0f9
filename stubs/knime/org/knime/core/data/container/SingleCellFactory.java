/* Stand-in for KNIME's class of the same name, written for this plug-in's build and runner. */
package org.knime.core.data.container;

import org.knime.core.data.DataCell;
import org.knime.core.data.DataColumnSpec;
import org.knime.core.data.DataRow;

/** A {@link CellFactory} for one column. */
public abstract class SingleCellFactory extends AbstractCellFactory {

    public SingleCellFactory(final DataColumnSpec spec) {
        super(spec);
    }

    public abstract DataCell getCell(DataRow row);

    @Override
    public final DataCell[] getCells(final DataRow row) {
        return new DataCell[] {getCell(row)};
    }
}
