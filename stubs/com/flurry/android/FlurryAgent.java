// Stand-in for the Flurry analytics SDK's FlurryAgent: nothing is recorded or sent; events are
// only written to the debug log.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent {

    private static final String TAG = "FlurryAgent";

    private FlurryAgent() {
    }

    public static void logEvent(String eventId) {
        Log.d(TAG, "Event " + eventId);
    }

    public static void logEvent(String eventId, boolean timed) {
        Log.d(TAG, "Event " + eventId + (timed ? " (timed)" : ""));
    }

    public static void logEvent(String eventId, Map<String, String> parameters) {
        Log.d(TAG, "Event " + eventId + " " + parameters);
    }

    public static void endTimedEvent(String eventId) {
        Log.d(TAG, "End of event " + eventId);
    }

    public static void endTimedEvent(String eventId, Map<String, String> parameters) {
        Log.d(TAG, "End of event " + eventId + " " + parameters);
    }

    public static void setUserId(String userId) {
    }

    public static class Builder {

        public Builder withPulseEnabled(boolean enabled) {
            return this;
        }

        /**
         * Unlike Flurry's Builder.build, which starts the SDK with the API key, this stub ignores
         * both arguments and starts nothing.
         */
        public void build(Context context, String apiKey) {
        }
    }
}
