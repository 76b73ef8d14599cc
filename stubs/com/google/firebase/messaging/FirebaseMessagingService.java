// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService. Nothing connects to Firebase;
// a push message is handed in by starting the service with an intent whose string extras are the
// message data (the extra "from" is the sender), e.g. under Robolectric
// buildService(MessagingService.class, intent).create().startCommand(0, 1). As with real pushes,
// onMessageReceived then runs on a background thread. A test may also call onMessageReceived
// directly with a RemoteMessage.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

public class FirebaseMessagingService extends Service {

    private static final String EXTRA_FROM = "from";

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        Bundle extras = intent != null ? intent.getExtras() : null;
        if (extras == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        Map<String, String> data = new HashMap<>();
        for (String key : extras.keySet()) {
            String value = extras.getString(key);
            if (value != null && !EXTRA_FROM.equals(key)) {
                data.put(key, value);
            }
        }
        final RemoteMessage message = new RemoteMessage(extras.getString(EXTRA_FROM), data);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    onMessageReceived(message);
                } finally {
                    stopSelf(startId);
                }
            }
        }, "FirebaseMessagingService").start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
