/*
 * Registers the device for Google Cloud Messaging and hands the resulting id to the game's
 * WordFeudService, or unregisters it there. register first checks that Google Play Services is
 * available, then does the blocking registration on an AsyncTask background thread, lazily
 * creating the shared GoogleCloudMessaging instance. Failures are only logged, never reported to
 * the caller.
 */
package com.ixnetor.wordfeud.service;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.ixnetor.wordfeud.lib.WordFeudApplication;

import java.io.IOException;

public class GCMSupport {
    private static final String TAG = "GCMSupport";

    public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

    /**
     * Created on the first registration and reused by later ones; shared by all calls through this
     * static field.
     */
    static GoogleCloudMessaging mGCM;

    /**
     * Reads the stored id from app settings; nothing in this class writes it.
     */
    public static String getRegistrationId() {
        return WordFeudApplication.getInstance().getSettings().getGCMRegistrationId();
    }

    public static boolean isDeviceSupported(Context context) {
        return GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    public static void register(final Context context) {
        if (!isDeviceSupported(context)) {
            Log.i(TAG, "No valid Google Play Services APK found.");
            return;
        }

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... v) {
                if (mGCM == null) {
                    mGCM = GoogleCloudMessaging.getInstance(context);
                }

                try {
                    // register blocks on the network, which is why it runs on the background
                    // thread; an IOException leaves the server without a new id and is only
                    // logged.
                    String regId = mGCM.register(SENDER_ID);
                    Log.d(TAG, "Registered with id " + regId);
                    WordFeudService service = WordFeudApplication.getInstance().getWordFeudService();
                    service.registerDevice(regId, null);
                } catch (IOException e) {
                    Log.i(TAG, "Failed GCM registration: " + e.getMessage());
                }

                return null;
            }
        }.execute(null, null, null);
    }

    public static void unregister() {
        WordFeudApplication.getInstance().getWordFeudService().unregisterDevice(null);
        Log.d(TAG, "Unregistered device.");
    }
}
