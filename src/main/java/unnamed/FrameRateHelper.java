/*
 * Passes a frame-rate hint to a Surface. If the surface throws IllegalStateException, the failure
 * is logged and not rethrown.
 */
package unnamed;

import android.util.Log;
import android.view.Surface;

public abstract class FrameRateHelper {
    public static void setSurfaceFrameRate(Surface surface, float f) {
        int compatibility;
        // A rate of exactly 0 passes compatibility 0; any other rate passes 1.
        if (f == 0.0f) {
            compatibility = 0;
        } else {
            compatibility = 1;
        }
        try {
            surface.setFrameRate(f, compatibility);
        } catch (IllegalStateException e) {
            Log.w("VideoFrameReleaseHelper", "Failed to call Surface.setFrameRate", e);
        }
    }
}
