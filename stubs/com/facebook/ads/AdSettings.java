// Stand-in for Facebook Audience Network's AdSettings: no ads are fetched, so test devices are
// only noted in the log.
package com.facebook.ads;

import android.util.Log;

public final class AdSettings {

    private AdSettings() {
    }

    public static void addTestDevice(String deviceIdHash) {
        Log.d("AdSettings", "Test device (no effect in the stand-in): " + deviceIdHash);
    }
}
