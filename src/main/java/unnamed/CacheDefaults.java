/*
 * Static defaults: initialValue is zero and defaultTtl is three days, converted by
 * ActivityUtils.toDuration.
 */
package unnamed;

public abstract class CacheDefaults {

    public static final int initialValue;

    public static final long defaultTtl;

    static {
        initialValue = 0;
        DurationCompanion companion = DurationValue.Companion;
        defaultTtl = ActivityUtils.toDuration(3, TimeUnits.DAYS);
    }
}
