/*
 * Immutable span from startMs to endMs, with a flag marking whether it is inclusive.
 */
package unnamed;

public final class TimeWindow {
    public final long startMs;
    public final long endMs;
    public final boolean inclusive;

    public TimeWindow(long startMs, long endMs, boolean inclusive) {
        this.startMs = startMs;
        this.endMs = endMs;
        this.inclusive = inclusive;
    }
}
