/* Stand-in for KNIME's class of the same name, written for this plug-in's build and runner. */
package org.knime.core.data.date;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.knime.core.data.DataCell;
import org.knime.core.data.DataType;

/** A cell holding a date and time to the millisecond. */
public final class DateAndTimeCell extends DataCell {

    public static final DataType TYPE = DataType.getType(DateAndTimeCell.class);

    private static final DateTimeFormatter FORMAT = DateTimeFormatter.ofPattern("uuuu-MM-dd'T'HH:mm:ss.SSS");

    private final LocalDateTime m_value;

    /** The month is zero-based, as in {@link java.util.Calendar}. */
    public DateAndTimeCell(final int year, final int month, final int dayOfMonth, final int hourOfDay,
            final int minute, final int second, final int milliseconds) {
        m_value = LocalDateTime.of(year, month + 1, dayOfMonth, hourOfDay, minute, second, milliseconds * 1000000);
    }

    @Override
    protected boolean equalsDataCell(final DataCell dc) {
        return m_value.equals(((DateAndTimeCell)dc).m_value);
    }

    @Override
    public int hashCode() {
        return m_value.hashCode();
    }

    @Override
    public String toString() {
        return m_value.format(FORMAT);
    }
}
