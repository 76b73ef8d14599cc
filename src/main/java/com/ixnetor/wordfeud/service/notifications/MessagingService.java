/*
 * Receives Firebase data messages, parses the JSON held in the "notification" data entry through
 * NotificationFactory, and decides how to handle the result. While an activity is running, it asks
 * the service for an immediate update instead of posting anything. Otherwise it posts only when
 * background notifications are enabled in settings. Messages without that entry, unparsable JSON
 * and payloads the factory rejects are all logged and dropped.
 */
package com.ixnetor.wordfeud.service.notifications;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ixnetor.wordfeud.lib.WordFeudApplication;
import com.ixnetor.wordfeud.service.WordFeudService;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MessagingService extends FirebaseMessagingService {

    private static final String TAG = "MessagingService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // A new factory is built for each message on the application context.
        NotificationFactory factory = new NotificationFactory(getApplicationContext());
        Map<String, String> data = remoteMessage.getData();
        if (!data.containsKey("notification")) {
            Log.e(TAG, "Unexpected notification format: " + data);
        } else {
            try {
                final JSONObject jsonNotification = new JSONObject(data.get("notification"));
                final WordFeudNotification notification = factory.fromJson(jsonNotification);
                // A null from the factory is logged and dropped, the same as a JSON error.
                if (notification == null) {
                    Log.e(TAG, "Failed to parse notification: " + data.toString());
                } else if (WordFeudApplication.isActivityRunning()) {
                    Log.d(TAG, "App is in foreground. Notification will cause immediate update.");
                    WordFeudService service = WordFeudApplication.getInstance().getWordFeudService();
                    service.requestImmediateUpdate();
                } else if (!WordFeudApplication.getInstance().getSettings().isBackgroundNotificationsEnabled()) {
                    Log.d(TAG, "Skipping notification since setting is disabled.");
                } else {
                    // Every notification type is posted with the same id as the polled ones.
                    notification.notify(NotificationService.NOTIFICATION_ID);
                }
            } catch (JSONException e) {
                Log.e(TAG, "Failed to parse notification: " + data.toString(), e);
            }
        }
    }

}
