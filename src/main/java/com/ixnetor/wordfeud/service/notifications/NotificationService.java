/*
 * Polls the game server for pending notifications on an alarm and posts them as system
 * notifications while no app activity is in the foreground. A public static call resets the stored
 * interval index and arms a repeating alarm that starts this IntentService. Each run bumps the
 * index and rearms the alarm with a longer interval, so polling slows from 30 s to 960 s. A run
 * fetches notifications through a shared client, logs in once if the server asks, retries
 * connection failures and hands each entry to a NotificationFactory. Turning off background
 * notifications in the settings makes the next run cancel the alarm.
 */
package com.ixnetor.wordfeud.service.notifications;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import com.ixnetor.wordfeud.lib.DefaultWordFeudSettings;
import com.ixnetor.wordfeud.lib.WordFeudApplication;
import com.ixnetor.wordfeud.lib.WordFeudConfig;
import com.ixnetor.wordfeud.lib.WordFeudSettings;
import com.ixnetor.wordfeud.net.ConnectionException;
import com.ixnetor.wordfeud.net.WebFeudClient;
import com.ixnetor.wordfeud.service.WordFeudService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationService extends IntentService {

    /**
     * Poll intervals in seconds, picked by the stored index; any index past the end uses the last
     * value, 960 s.
     */
    private static final int[] CHECK_NOTIFICATION_INTERVALS = new int[] {
            30, 30, 60, 60, 120, 240, 480, 960,
    };
    private static final int MINIMUM_CHECK_INTERVAL = 15000;
    private static final String TAG = "IntentService";
    private static final int RECONNECT_COUNT = 2;
    private static final int RECONNECT_INTERVAL = 2000;
    private static final int LOGIN_ATTEMPTS = 1;
    public static final int NOTIFICATION_ID = 1234;
    /**
     * Static, so one client serves every instance of the service; it is built from the settings of
     * the first instance that needs it.
     */
    private static WebFeudClient sClient;
    private long mLastCheckTimestamp = 0;
    private int mLoginAttempts;
    private WordFeudSettings mSettings;

    public NotificationService() {
        super("NotificationService");
    }

    private WebFeudClient getClient() {
        if (sClient == null) {
            sClient = new WebFeudClient(getSettings());
        }
        return sClient;
    }

    public static void startScheduling(Context context) {
        WordFeudApplication app = (WordFeudApplication) context.getApplicationContext();
        WordFeudSettings settings = app.getSettings();

        settings.setCheckNotificationIntervalIndex(0);
        long interval = getInterval(0);
        startScheduling(context, interval);
    }

    private static void startScheduling(Context context, long interval) {
        WordFeudApplication app = (WordFeudApplication) context.getApplicationContext();
        AlarmManager manager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(app, NotificationService.class);
        // Request code 0 and no flags give an equal PendingIntent each time, so setRepeating
        // replaces any earlier alarm for this service and cancelScheduling can match it.
        PendingIntent pi = PendingIntent.getService(app, 0, intent, 0);
        long when = SystemClock.elapsedRealtime() + interval;
        manager.setRepeating(AlarmManager.ELAPSED_REALTIME, when, interval, pi);
        if (WordFeudConfig.DEBUG) {
            android.util.Log.d(TAG, "Started notification schedule with interval="+interval);
        }
    }

    private static long getInterval(int index) {
        // Clamps to the last slot: index 10 becomes 7, giving 960 * 1000 = 960000 ms.
        index = Math.min(CHECK_NOTIFICATION_INTERVALS.length - 1, index);
        long seconds = CHECK_NOTIFICATION_INTERVALS[index];
        return seconds * 1000;
    }

    public static void cancelScheduling(Context context) {
        WordFeudApplication app = (WordFeudApplication) context.getApplicationContext();
        AlarmManager manager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(app, NotificationService.class);
        PendingIntent pi = PendingIntent.getService(app, 0, intent, 0);
        manager.cancel(pi);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        WordFeudSettings settings = getSettings();
        if (!settings.isBackgroundNotificationsEnabled()) {
            cancelScheduling(getApplicationContext());
        }
        else {
            // The old index sets the new interval while index + 1 is stored for the next run.
            // After startScheduling arms 30 s, runs read indexes 0, 1, 2, 3, giving further gaps
            // of 30, 30, 60, 60 s, then doubling up to 960 s.
            int index = settings.getCheckNotificationIntervalIndex();
            settings.setCheckNotificationIntervalIndex(index+1);
            if (!WordFeudApplication.isActivityRunning()) {
                checkNotifications();
            }
            long interval = getInterval(index);
            startScheduling(this, interval);
        }
    }

    private void checkNotifications() {
        long now = SystemClock.elapsedRealtime();
        // The timestamp starts at 0 for a new instance, so its first check passes once the device
        // has been up for 15 s.
        if ((now - mLastCheckTimestamp) < MINIMUM_CHECK_INTERVAL) {
            return;
        }
        mLastCheckTimestamp = SystemClock.elapsedRealtime();
        // One login is allowed per check, which is what ends the maybeLogin loop below.
        mLoginAttempts = LOGIN_ATTEMPTS;
        boolean retry = false;
        // Counts 2, 1, 0, so there are up to three attempts. Only a ConnectionException, after a 2
        // s pause, leads to another; success or any other error returns.
        for (int i=RECONNECT_COUNT; i>=0; --i)
        {
            retry = false;
            try {
                if (WordFeudApplication.isActivityRunning()) {
                    /*
                     * If we are in a foreground activity we should not
                     * update any notifications.
                     */
                    return;
                }
                WebFeudClient.WebFeudResponse response = getClient().getNotifications();
                while (maybeLogin(response)) {
                    response = getClient().getNotifications();
                }
                if (response.isSuccess()) {
                    JSONObject content = response.getContent();
                    processNotificationsResponse(content);
                }
            }
            catch (ConnectionException e) {
                if (WordFeudConfig.DEBUG) {
                    Log.e(TAG, "Encountered ConnectionException: "+e.getMessage(), e);
                }
                retry = true;
                SystemClock.sleep(RECONNECT_INTERVAL);
            }
            catch (Throwable e) {
                if (WordFeudConfig.DEBUG) {
                    Log.e(TAG, "Encountered unexpected exception: "+e.getMessage(), e);
                }
            }
            if (!retry) {
                return;
            }
        }
    }

    protected boolean maybeLogin(WebFeudClient.WebFeudResponse response) throws JSONException, ConnectionException  {
        WordFeudSettings settings = getSettings();
        if (!response.isSuccess()) {
            if (response.getErrorType().equals("login_required")) {
                // Post-decrement: with one attempt left the test sees 1 and leaves 0, so a later
                // call in the same check falls through and returns false.
                if (mLoginAttempts-- > 0) {
                    // The login result replaces only this local reference; the caller fetches
                    // notifications again when true is returned.
                    response = WordFeudService.performLoginById(getClient(), settings);
                    if (!response.isSuccess()) {
                        SystemClock.sleep(RECONNECT_INTERVAL);
                    } else {
                        // Only repeat once on login success
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void processNotificationsResponse(JSONObject content) throws JSONException {
        JSONArray entries = content.getJSONArray("entries");
        int entryCount = entries.length();
        if (entryCount == 0) {
            return;
        }
        NotificationFactory factory = new NotificationFactory(getApplicationContext());

        for (int i=0; i<entries.length(); i++) {
            JSONObject entry = entries.getJSONObject(i);
            WordFeudNotification notificationBuilder = factory.fromJson(entry);
            // Unsupported notification types yield no notification
            if (notificationBuilder != null) {
                // Every entry uses the same id, so each posted notification replaces the previous
                // one and the last supported entry is the one left showing.
                notificationBuilder.notify(NOTIFICATION_ID);
            }
        }
    }

    private WordFeudSettings getSettings() {
        if (mSettings  == null) {
            mSettings = DefaultWordFeudSettings.createDefault(this);
        }
        return mSettings;
    }

}
