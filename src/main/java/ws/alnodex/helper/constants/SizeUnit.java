package ws.alnodex.helper.constants;

/**
 * Units of data size, for converting sizes to bytes.
 */
public enum SizeUnit {

    /** One kilobyte, 1024 bytes. */
    KILOBYTES(1024);

    private final long bytes;

    SizeUnit(final long bytes) {
        this.bytes = bytes;
    }

    /**
     * Converts a size in this unit to bytes.
     * 
     * @param size The size in this unit.
     * @return The size in bytes.
     */
    public long toBytes(final long size) {
        // For example, 5 kilobytes gives 5120; above Long.MAX_VALUE / 1024 the product wraps
        // around.
        return size * bytes;
    }
}
