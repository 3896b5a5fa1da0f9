/* Stand-in for KNIME's class of the same name, written for this plug-in's build and runner. */
package org.knime.core.data;

/** One value of a table; its type is derived from its class. */
public abstract class DataCell {

    public final DataType getType() {
        return DataType.getType(getClass());
    }

    public boolean isMissing() {
        return false;
    }

    @Override
    public final boolean equals(final Object other) {
        return other == this || (other != null && other.getClass() == getClass() && equalsDataCell((DataCell)other));
    }

    /** Compares with a cell of the same class. */
    protected abstract boolean equalsDataCell(DataCell dc);

    @Override
    public abstract int hashCode();

    @Override
    public abstract String toString();
}
