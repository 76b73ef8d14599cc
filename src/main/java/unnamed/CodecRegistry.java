/*
 * Holds four shared codec singletons, created once when the class initializes, in the order
 * primary, secondary, tertiary, fallback; the first three are built with the argument 12, and the
 * tertiary one is a Clock.
 */
package unnamed;

public final class CodecRegistry {
    public static final PrimaryCodec primaryCodec;
    public static final SecondaryCodec secondaryCodec;
    public static final Clock tertiaryCodec;
    public static final FallbackCodec fallbackCodec;

    static {
        PrimaryCodec localPrimaryCodec;
        localPrimaryCodec = new PrimaryCodec(12);
        primaryCodec = localPrimaryCodec;
        SecondaryCodec localSecondaryCodec = new SecondaryCodec(12);
        secondaryCodec = localSecondaryCodec;
        Clock localTertiaryCodec = new Clock(12);
        tertiaryCodec = localTertiaryCodec;
        FallbackCodec localFallbackCodec = new FallbackCodec();
        fallbackCodec = localFallbackCodec;
    }
}
