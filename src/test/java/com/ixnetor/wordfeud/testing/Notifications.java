package com.ixnetor.wordfeud.testing;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.ixnetor.wordfeud.lib.WordFeudApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The notifications area: what the server queues for a user, what the app posts to the status bar
 * and where tapping a posted notification leads.
 */
public final class Notifications {

    /** The given user plays the first two non-blank letters of the rack across the centre. */
    public static void play(long userId, long gameId) throws JSONException {
        JSONObject game = Session.ok(TestServer.get().actAs(userId, "/game/" + gameId + "/", "[]"))
                .getJSONObject("game");
        JSONArray players = game.getJSONArray("players");
        JSONArray rack = null;
        for (int i = 0; i < players.length(); i++) {
            if (players.getJSONObject(i).getLong("id") == userId) {
                rack = players.getJSONObject(i).getJSONArray("rack");
            }
        }
        JSONArray tiles = new JSONArray();
        for (int i = 0; i < rack.length() && tiles.length() < 2; i++) {
            if (!rack.getString(i).isEmpty()) {
                tiles.put(new JSONArray().put(7 + tiles.length()).put(7).put(rack.getString(i)).put(false));
            }
        }
        Session.ok(TestServer.get().actAs(userId, "/game/" + gameId + "/move/",
                new JSONObject().put("move", tiles).toString()));
    }

    /** Takes the user's queue from the server, as a push would carry it, and returns its last entry of the type. */
    public static JSONObject take(long userId, String type) throws JSONException {
        JSONArray entries = Session.ok(TestServer.get().actAs(userId, "/user/notifications/", "[]"))
                .getJSONArray("entries");
        JSONObject last = null;
        for (int i = 0; i < entries.length(); i++) {
            if (entries.getJSONObject(i).getString("type").equals(type)) {
                last = entries.getJSONObject(i);
            }
        }
        return last;
    }

    public static ShadowNotificationManager statusBar() {
        return shadowOf((NotificationManager) WordFeudApplication.getInstance()
                .getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** Waits until the app has posted a notification and returns it. */
    public static Notification waitForPosted() {
        Ui.waitFor(() -> statusBar().size() > 0);
        List<Notification> posted = statusBar().getAllNotifications();
        return posted.get(posted.size() - 1);
    }

    public static String title(Notification notification) {
        return String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    public static String text(Notification notification) {
        return String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    /** The intents that tapping the notification starts, the screen shown last. */
    public static Intent[] tap(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntents();
    }
}
