/*
 * Holds three timestamps fixed at construction plus a fresh SampleBuffer of its own. UNSET is one
 * shared instance with all three times set to the same sentinel value.
 */
package unnamed;

public final class SampleTimes {

    public static final SampleTimes UNSET = new SampleTimes(-9223372036854775807L, -9223372036854775807L, -9223372036854775807L);

    public final long presentationTimeUs;

    public final long startTimeUs;

    public final SampleBuffer buffer;
    public final long endTimeUs;

    public SampleTimes(long presentationTimeUs, long startTimeUs, long endTimeUs) {
        this.presentationTimeUs = presentationTimeUs;
        this.startTimeUs = startTimeUs;
        this.endTimeUs = endTimeUs;
        buffer = new SampleBuffer(1);
    }
}
