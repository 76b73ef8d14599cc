/*
 * Seek point that pairs a time, kept by VersionedRecord, with a byte position offset.
 */
package unnamed;

public final class TimedSeekPoint extends VersionedRecord {
    public long positionOffset;

    public TimedSeekPoint(long timeUs, long positionOffset) {
        super(timeUs);
        this.positionOffset = positionOffset;
    }

    @Override
    public final void copyFrom(VersionedRecord seekPointContainer) {
        // Copies only the offset and leaves the time unchanged. Passing another VersionedRecord
        // subclass throws ClassCastException.
        this.positionOffset = ((TimedSeekPoint) seekPointContainer).positionOffset;
    }

    @Override
    public final VersionedRecord withTimeUs(long timeUs) {
        // Returns a new point with the given time and this point's offset.
        return new TimedSeekPoint(timeUs, this.positionOffset);
    }
}
