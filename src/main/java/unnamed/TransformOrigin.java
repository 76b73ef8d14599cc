package unnamed;

/**
 * Represents 2D transform origin.
 */
public abstract class TransformOrigin {
    public static final int DEFAULT_FLAG;
    // Pivot fractions (0.5, 0.5) packed into the high and low 32 bits.
    public static final long Center;

    static {
        DEFAULT_FLAG = 0;
        // Both halves hold the raw bits of 0.5f. The mask stops the low int sign-extending over
        // the high 32 bits.
        Center = (long) Float.floatToRawIntBits(0.5F) << 32 | Float.floatToRawIntBits(0.5F) & 0xffffffffL;
    }

    public static String toString(long packedValue) {
        return "TransformOrigin(packedValue=" + packedValue + ")";
    }
}
