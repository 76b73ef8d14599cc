/*
 * Handles Google Cloud Messaging intents handed over by a wakeful broadcast receiver, on the
 * IntentService worker thread. onHandleIntent sorts each intent by message type: send errors and
 * server-side deletions are only logged, while ordinary messages go to processNotification. That
 * method parses the "notification" extra as JSON, builds a WordFeudNotification through
 * NotificationFactory and shows it only when background notifications are enabled in settings and
 * no activity of the app is running. Whatever the type, the wake lock is released at the end.
 */
package com.ixnetor.wordfeud.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.ixnetor.wordfeud.lib.WordFeudApplication;
import com.ixnetor.wordfeud.service.notifications.NotificationFactory;
import com.ixnetor.wordfeud.service.notifications.WordFeudNotification;

import org.json.JSONException;
import org.json.JSONObject;

public class GCMIntentService extends IntentService {
    private static final String TAG = "GCMIntentService";
    private static final String KEY_NOTIFICATION = "notification";

    public GCMIntentService() {
        super(TAG);
    }

    /**
     * Does nothing when the extra is absent or the factory returns null; malformed JSON is logged
     * with its raw text and dropped instead of thrown, so the service goes on running.
     */
    private void processNotification(Intent intent) {
        Context context = getApplicationContext();
        String notificationJson = intent.getStringExtra(KEY_NOTIFICATION);
        if (notificationJson != null) {
            NotificationFactory notificationFactory = new NotificationFactory(context);
            try {
                JSONObject notificationObject = new JSONObject(notificationJson);
                WordFeudNotification notification = notificationFactory.fromJson(notificationObject);
                if (notification != null) {
                    // Shows the notification only while the user is away from the app: with the
                    // setting on but an activity running, the message is dropped here.
                    if (WordFeudApplication.getInstance().getSettings().isBackgroundNotificationsEnabled()
                            && !WordFeudApplication.isActivityRunning()) {
                        notification.notify(1234);
                    }
                }
            } catch (JSONException e) {
                Log.e(TAG, "Failed to parse notification: " + notificationJson);
            }
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        String messageType = gcm.getMessageType(intent);

        // Empty extras or a type not matched by any case skip processing, but still reach the wake
        // lock release below.
        if (!extras.isEmpty() && messageType != null) {
            switch (messageType) {
                case GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR:
                    Log.i(TAG, "Send error.");
                    break;
                case GoogleCloudMessaging.MESSAGE_TYPE_DELETED:
                    Log.i(TAG, "Message deleted on server.");
                    break;
                case GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE:
                    Log.d(TAG, "Received:" + extras.toString());
                    processNotification(intent);
                    break;
            }
        }

        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GCMBroadcastReceiver.completeWakefulIntent(intent);
    }
}
