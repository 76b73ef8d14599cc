/*
 * Declares what a media period offers beyond BufferedLoader. These are preparation with a
 * callback, track selection returning a position, discarding and re-evaluating buffers,
 * discontinuity reads, seek adjustment and access to track groups.
 */
package unnamed;

public interface MediaPeriodSource extends BufferedLoader {

    void maybeThrowPrepareError();

    long selectTracks(TrackSelectionItem[] selections, boolean[] mayRetainStreamFlags, SampleSource[] streams, boolean[] streamResetFlags, long positionUs);

    void discardBuffer(long positionUs);

    long readDiscontinuity();

    TrackGroupList getTrackGroups();

    void prepare(PreparedCallback callback, long positionUs);

    long getAdjustedSeekPositionUs(long positionUs, SeekSettings parameters);

    long reevaluateBuffer(long positionUs);
}
