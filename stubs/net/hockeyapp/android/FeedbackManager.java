// Stand-in for HockeyApp's FeedbackManager: there is no feedback screen, so showing it does
// nothing. The listener (null where the app calls it) is not used.
package net.hockeyapp.android;

import android.content.Context;
import android.util.Log;

public final class FeedbackManager {

    private FeedbackManager() {
    }

    public static void register(Context context, String appIdentifier, Object listener) {
    }

    public static void showFeedbackActivity(Context context) {
        Log.d("FeedbackManager", "Feedback screen not available (stand-in).");
    }
}
