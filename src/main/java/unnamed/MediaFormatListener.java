/*
 * Callback that receives a track's output format with its presentation and release times.
 */
package unnamed;

import android.media.MediaFormat;

public interface MediaFormatListener {
    void onOutputFormat(long presentationTimeUs, long releaseTimeNs, TrackFormat format, MediaFormat mediaFormat);
}
