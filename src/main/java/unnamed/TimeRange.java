/*
 * Immutable pair of start and end values; UNSET stores the same large negative value at both ends.
 */
package unnamed;

public final class TimeRange {

    public final long startUs;

    public final long endUs;

    public static final TimeRange UNSET = new TimeRange(-9223372036854775807L, -9223372036854775807L);

    public TimeRange(long startUs, long endUs) {
        this.startUs = startUs;
        this.endUs = endUs;
    }
}
