/*
 * Registers this device's Firebase token with the game service and unregisters it. register does
 * nothing when Play Services is unavailable or no token has been issued yet. unregister calls the
 * service without either check.
 */
package com.ixnetor.wordfeud.service.notifications;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.iid.FirebaseInstanceId;
import com.ixnetor.wordfeud.lib.WordFeudApplication;
import com.ixnetor.wordfeud.service.WordFeudService;

public class FCMSupport {

    private static final String TAG = "FCMSupport";

    /**
     * Only ConnectionResult.SUCCESS counts as supported; every other result code returns false.
     */
    public static boolean isDeviceSupported(Context context) {
        int rc = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        if (rc != ConnectionResult.SUCCESS) {
            return false;
        } else {
            return true;
        }
    }

    public static void register(Context context) {

        if (!isDeviceSupported(context)) {
            Log.i(TAG, "No valid Google Play Services APK found.");
            return;
        }
        // getToken returns null until Firebase has issued a token, so registration is skipped
        // instead of sending a null id.
        String registrationId = FirebaseInstanceId.getInstance().getToken();
        if (registrationId == null) {
            Log.d(TAG, "No Firebase token available yet, skipping device registration.");
            return;
        }
        WordFeudService service = WordFeudApplication.getInstance().getWordFeudService();
        service.registerDevice(registrationId, null);
    }

    public static void unregister() {
        WordFeudService service = WordFeudApplication.getInstance().getWordFeudService();
        service.unregisterDevice(null);
        Log.d(TAG, "Unregistered device.");
    }

}
