/* Stand-in for KNIME's class of the same name, written for this plug-in's build and runner. */
package org.knime.core.data;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The type of a column, given by the cell class; one instance per cell class. */
public final class DataType {

    private static final Map<Class<? extends DataCell>, DataType> TYPES = new ConcurrentHashMap<>();

    private static final DataCell MISSING = new MissingCell();

    private final Class<? extends DataCell> m_cellClass;

    private DataType(final Class<? extends DataCell> cellClass) {
        m_cellClass = cellClass;
    }

    /** @return the type of cells of this class */
    public static DataType getType(final Class<? extends DataCell> cellClass) {
        return TYPES.computeIfAbsent(cellClass, DataType::new);
    }

    /** @return whether the cell class implements the value interface */
    public boolean isCompatible(final Class<? extends DataValue> valueClass) {
        return valueClass.isAssignableFrom(m_cellClass);
    }

    /** @return the cell standing for a missing value, shown as "?" */
    public static DataCell getMissingCell() {
        return MISSING;
    }

    @Override
    public String toString() {
        return m_cellClass.getSimpleName();
    }

    private static final class MissingCell extends DataCell {

        @Override
        public boolean isMissing() {
            return true;
        }

        @Override
        protected boolean equalsDataCell(final DataCell dc) {
            return true;
        }

        @Override
        public int hashCode() {
            return 0;
        }

        @Override
        public String toString() {
            return "?";
        }
    }
}
