/*
 * Drives the settings screen through the SettingsScreen helper, each test with a fresh user of its
 * own name, and checks where a choice lands: the row on screen, the locally stored
 * WordFeudSettings, and the TestServer's copy. Server-side choices are read back by acting as the
 * user on the server. Alert choices are checked on a notification built afterwards by
 * NotificationFactory. Several tests pause the screen before waiting on the server, since those
 * server changes are awaited only after the pause.
 */
package com.ixnetor.wordfeud.settings;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;

import com.google.firebase.iid.FirebaseInstanceId;
import com.ixnetor.wordfeud.R;
import com.ixnetor.wordfeud.lib.WordFeudApplication;
import com.ixnetor.wordfeud.lib.WordFeudConfig;
import com.ixnetor.wordfeud.lib.WordFeudSettings;
import com.ixnetor.wordfeud.model.Game;
import com.ixnetor.wordfeud.service.WordFeudService;
import com.ixnetor.wordfeud.service.notifications.NotificationFactory;
import com.ixnetor.wordfeud.testing.SettingsScreen;
import com.ixnetor.wordfeud.testing.TestServer;
import com.ixnetor.wordfeud.testing.Ui;
import com.ixnetor.wordfeud.ui.BlockedUsersActivity;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;


import static com.ixnetor.wordfeud.testing.SettingsScreen.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settings, the options: public statistics, notifications and how they alert, confirm moves, the
 * blocked players row and the debug-only dummy data.
 */
@RunWith(RobolectricTestRunner.class)
public class OptionsSettingsTest {
    @BeforeClass
    public static void startServer() {
        // Obtains the shared TestServer before any test in the class runs.
        TestServer.get();
    }

    /**
     * Asks the server, as the given user, for the public statistics switch; content.enable is 1
     * when on, so a reply of {"content":{"enable":0}} gives false.
     */
    private static boolean serverPublicStats(long userId) throws Exception {
        JSONObject reply = TestServer.get().actAs(userId, "/user/public_statistics/", "[]");
        return reply.getJSONObject("content").getInt("enable") == 1;
    }

    @Test
    public void publicStatisticsOnAndOff() throws Exception {
        SettingsScreen screen = SettingsScreen.open("opt_stats");
        WordFeudSettings settings = WordFeudApplication.getInstance().getSettings();
        assertTrue(screen.isChecked(R.string.allow_public_statistics));

        screen.click(R.string.allow_public_statistics);
        // The click sends the change to the server; the checks below run only after its answer has
        // arrived.
        screen.waitForAnswer();
        assertFalse(screen.isChecked(R.string.allow_public_statistics));
        assertFalse(serverPublicStats(screen.userId));
        // The local setting follows too, not just the checkbox.
        assertFalse(settings.isPublicStatsAllowed());

        screen.click(R.string.allow_public_statistics);
        screen.waitForAnswer();
        assertTrue(serverPublicStats(screen.userId));
        assertTrue(settings.isPublicStatsAllowed());
    }

    @Test
    public void publicStatisticsSettingComesFromTheServer() throws Exception {
        SettingsScreen screen = SettingsScreen.open("opt_statsserver");
        // Turns the switch off on the server directly, without the app, so only a fetch can bring
        // the new value to the screen.
        TestServer.get().actAs(screen.userId, "/user/public_statistics/set/", "{\"enable\":0}");

        // Opening Settings fetches, stores and shows the server's value; the next opening shows it too.
        assertFalse(SettingsScreen.openAgain(screen.userId, screen.username)
                .isChecked(R.string.allow_public_statistics));
        assertFalse(WordFeudApplication.getInstance().getSettings().isPublicStatsAllowed());
        assertFalse(SettingsScreen.openAgain(screen.userId, screen.username)
                .isChecked(R.string.allow_public_statistics));
    }

    @Test
    public void notificationsOffAndOnUnregisterAndRegisterTheDevice() throws Exception {
        SettingsScreen screen = SettingsScreen.open("opt_push");
        // The device token; the server's device list for the user is matched against it.
        String token = FirebaseInstanceId.getInstance().getToken();
        // With notifications on (the default) the game list registered the device at log-in.
        Ui.waitFor(() -> TestServer.get().registeredDevices(screen.userId).containsValue(token));
        WordFeudSettings settings = WordFeudApplication.getInstance().getSettings();

        screen.click(R.string.enable_notifications);
        // Switching notifications off greys out the dependent vibrate row at once.
        assertFalse(screen.row(R.string.vibrate).isEnabled());
        // The wait for an empty device list follows the pause, and only then does the test expect
        // the device to be gone.
        screen.controller.pause();
        Ui.waitFor(() -> TestServer.get().registeredDevices(screen.userId).isEmpty());
        assertFalse(settings.isBackgroundNotificationsEnabled());

        screen.controller.resume();
        screen.click(R.string.enable_notifications);
        assertTrue(screen.row(R.string.vibrate).isEnabled());
        screen.controller.pause();
        Ui.waitFor(() -> TestServer.get().registeredDevices(screen.userId).containsValue(token));
        assertTrue(settings.isBackgroundNotificationsEnabled());
        // Turning notifications back on leaves exactly one registered device, so the same token
        // was not added twice.
        assertEquals(1, TestServer.get().registeredDevices(screen.userId).size());
    }

    @Test
    public void alertOptionsAreSavedAndUsedByNotifications() throws Exception {
        SettingsScreen screen = SettingsScreen.open("opt_alerts");
        // A ringtone URI handed back by the picker below; the notification's sound must equal it.
        Uri chime = Uri.parse("content://media/internal/audio/media/42");

        // The reopened screen shows confirm_play on and vibrate and notification_light off, so
        // these three clicks flip each row from its starting state.
        screen.click(R.string.confirm_play);
        screen.click(R.string.vibrate);
        screen.click(R.string.notification_light);
        screen.click(R.string.notification_ringtone);
        // The ringtone row starts the ringtone picker for a result instead of toggling a checkbox.
        ShadowActivity.IntentForResult picker = shadowOf(screen.activity).getNextStartedActivityForResult();
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.intent.getAction());
        // Feeds the picker's answer back to the settings activity as a successful result carrying
        // the chosen URI.
        shadowOf(screen.activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, chime));
        screen.controller.pause();

        SettingsScreen again = SettingsScreen.openAgain(screen.userId, screen.username);
        assertTrue(again.isChecked(R.string.confirm_play));
        assertFalse(again.isChecked(R.string.vibrate));
        assertFalse(again.isChecked(R.string.notification_light));
        assertTrue(WordFeudApplication.getInstance().getSettings().getConfirmPlay());

        // A chat notification: no vibration, no light, the chosen sound.
        Context app = WordFeudApplication.getInstance();
        // Builds a chat notification from a JSON message and posts it under id 7, the id the
        // shadow NotificationManager is then asked for.
        new NotificationFactory(app).fromJson(new JSONObject().put("type", "chat").put("user_id", screen.userId)
                .put("username", "opt_friend").put("message", "hello").put("game_id", 1)).notify(7);
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(7);
        // Neither the default-vibrate bit nor the default-lights bit may be set in the
        // notification's defaults.
        assertEquals(0, notification.defaults & (Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS));
        assertEquals(chime, notification.sound);
    }

    @Test
    public void notificationAlertsFollowTheNotificationsSwitch() {
        SettingsScreen screen = SettingsScreen.open("opt_ringtone");
        screen.click(R.string.enable_notifications);

        // The ringtone row is greyed out and opens no picker.
        screen.click(R.string.notification_ringtone);
        // Nothing is left to take, so the click on the greyed-out row started no picker.
        assertNull(shadowOf(screen.activity).getNextStartedActivityForResult());
        assertFalse(screen.row(R.string.notification_light).isEnabled());
    }

    @Test
    public void blockedPlayersRowOpensThatScreen() {
        SettingsScreen screen = SettingsScreen.open("opt_blocked");
        screen.click(R.string.blocked_users);

        BlockedUsersActivity blocked = Ui.follow(screen.activity, BlockedUsersActivity.class);
        // The screen that opens is titled with the same string as the row that opened it.
        assertEquals(screen.activity.getString(R.string.blocked_users), blocked.getTitle().toString());
    }

    @Test
    public void dummyDataInDebugBuildsOnly() {
        SettingsScreen release = SettingsScreen.open("opt_dummy");
        // With WordFeudConfig.DEBUG off the dummy data row is not present, so no row is found.
        assertNull(release.row(R.string.use_dummy_game_data));

        // A static flag; the screen must be opened again after setting it for the row to appear.
        WordFeudConfig.DEBUG = true;
        SettingsScreen debug = SettingsScreen.openAgain(release.userId, release.username);
        debug.click(R.string.use_dummy_game_data);
        debug.waitForAnswer();

        WordFeudService service = WordFeudApplication.getInstance().getWordFeudService();
        Game quiz = service.getGame(9001);
        // Per these asserts the service then holds two games: 9001, whose first player is the user
        // and which has two chat messages, and 9002, which is not running.
        assertEquals(2, service.getGames().length);
        assertEquals(release.userId, quiz.getPlayers()[0].getId());
        assertEquals(2, quiz.getChatMessages().size());
        assertFalse(service.getGame(9002).isRunning());
    }
}
