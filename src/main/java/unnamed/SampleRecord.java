/*
 * Immutable value object with nine fields, whose equality and hash both cover every field. The
 * static block calls ld8.v and dg7.z once, when the class is first initialised.
 */
package unnamed;

import java.util.Arrays;

public final class SampleRecord {
    public final Object value;
    public final int code;
    public final q84 origin;
    public final Object extra;
    public final int count;
    public final long startTimeUs;
    public final long endTimeUs;
    public final int flags;
    public final int mode;

    static {
        ld8.v(0, 1, 2, 3, 4);
        dg7.z(5);
        dg7.z(6);
    }

    public SampleRecord(Object value, int code, q84 origin, Object extra, int count, long startTimeUs, long endTimeUs, int flags, int mode) {
        this.value = value;
        this.code = code;
        this.origin = origin;
        this.extra = extra;
        this.count = count;
        this.startTimeUs = startTimeUs;
        this.endTimeUs = endTimeUs;
        this.flags = flags;
        this.mode = mode;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        // Checks the exact class rather than instanceof; since the class is final, the two tests
        // accept the same objects.
        if (o == null || SampleRecord.class != o.getClass()) {
            return false;
        }

        SampleRecord sampleRecord = (SampleRecord) o;
        // The six primitive fields are compared first, so the pj.n checks on origin, value and
        // extra run only when code, count, both times, flags and mode all match.
        return this.code == sampleRecord.code
                && this.count == sampleRecord.count
                && this.startTimeUs == sampleRecord.startTimeUs
                && this.endTimeUs == sampleRecord.endTimeUs
                && this.flags == sampleRecord.flags
                && this.mode == sampleRecord.mode
                && pj.n(this.origin, sampleRecord.origin)
                && pj.n(this.value, sampleRecord.value)
                && pj.n(this.extra, sampleRecord.extra);
    }

    @Override
    public final int hashCode() {
        // Boxes the same nine fields into an array for Arrays.hashCode; keep this list and equals
        // in step when adding a field.
        return Arrays.hashCode(
                new Object[] {
                    this.value,
                    Integer.valueOf(this.code),
                    this.origin,
                    this.extra,
                    Integer.valueOf(this.count),
                    Long.valueOf(this.startTimeUs),
                    Long.valueOf(this.endTimeUs),
                    Integer.valueOf(this.flags),
                    Integer.valueOf(this.mode)
                });
    }
}
