/*
 * Bundles a track's format, info and sample sink with a byte counter starting at 0, and creates a
 * TrueHdFilter only when the sample MIME type is audio/true-hd.
 */
package unnamed;

public final class AudioTrackFormat {
    public int bufferedBytes = 0;
    public final TrackFormat format;
    public final TrueHdFilter trueHdFilter;
    public final SampleSink sampleSink;
    public final TrackInfo trackInfo;

    public AudioTrackFormat(TrackFormat trackFormat, TrackInfo trackInfo, SampleSink sampleSink) {
        this.format = trackFormat;
        this.trackInfo = trackInfo;
        this.sampleSink = sampleSink;
        this.trueHdFilter = "audio/true-hd".equals(trackFormat.format.sampleMimeType) ? new TrueHdFilter(1) : null;
    }
}
