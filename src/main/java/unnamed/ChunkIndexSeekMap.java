/*
 * Maps between time and byte position using parallel arrays of segment start times and positions.
 * A time maps to the nearest preceding segment, plus the next segment when the time falls between
 * the two, and a position maps back to its segment's start time.
 */
package unnamed;

public final class ChunkIndexSeekMap implements SeekPointMap {

  public final long dataEndOffset;
  public final long durationUs;
  public final int segmentCount;
  public final long[] positions;
  public final long[] timesUs;

  public ChunkIndexSeekMap(long[] timesUs, long[] positions, long dataEndOffset,
                           long durationUs, int segmentCount) {
    this.timesUs = timesUs;
    this.positions = positions;
    this.dataEndOffset = dataEndOffset;
    this.durationUs = durationUs;
    this.segmentCount = segmentCount;
  }

  @Override
  public final SeekPointPair getSeekPoints(long time) {
    // Floor search: for timesUs {0, 1000, 2000} and a time of 1500, the index is 1, giving the
    // pair (1000, 2000). A time past 2000 returns only the last point.
    int index = ArraySearch.binarySearchFloor(timesUs, time, true);
    SeekPosition seekPoint = new SeekPosition(timesUs[index], positions[index]);
    if (timesUs[index] < time && index != timesUs.length - 1) {
      SeekPosition nextSeekPoint = new SeekPosition(timesUs[index + 1], positions[index + 1]);
      return new SeekPointPair(seekPoint, nextSeekPoint);
    } else {
      return new SeekPointPair(seekPoint, seekPoint);
    }
  }

  @Override
  public final boolean isSeekable() {
    return true;
  }

  @Override
  public final long getDurationUs() {
    return durationUs;
  }

  @Override
  public final long getTimeUs(long position) {
    int index = ArraySearch.binarySearchFloor(positions, position, true);
    return timesUs[index];
  }

  @Override
  public final long getDataEndOffset() {
    return dataEndOffset;
  }

  @Override
  public final int getSegmentCount() {
    return segmentCount;
  }
}
