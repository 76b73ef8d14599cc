/*
 * Asks the platform whether the format and attribute pair can be offloaded. If not, it returns the
 * shared UNSUPPORTED value. Otherwise the result marks the format as supported and carries the
 * caller's gapless flag unchanged.
 */
package unnamed;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;

public abstract class AudioOffloadHelper {
    public static OffloadSupport getOffloadSupport(final AudioFormat audioFormat, final AudioAttributes audioAttributes, final boolean gaplessSupported) {
        if (!AudioManager.isOffloadedPlaybackSupported(audioFormat, audioAttributes)) {
            return OffloadSupport.UNSUPPORTED;
        }
        final OffloadSupportBuilder offloadSupportBuilder = new OffloadSupportBuilder();
        offloadSupportBuilder.formatSupported = true;
        offloadSupportBuilder.gaplessSupported = gaplessSupported;
        return offloadSupportBuilder.build();
    }
}
