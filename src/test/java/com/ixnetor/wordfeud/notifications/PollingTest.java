/*
 * Tests the polling fallback using Robolectric's alarm manager shadow and ShadowNoPlayServices,
 * which makes GoogleApiAvailability report Play services missing. pollingAlarm reads the next
 * scheduled alarm and asserts that its PendingIntent targets NotificationService. The first test
 * sends the game list to the background, has the opponent play, and runs NotificationService with
 * the alarm's intent. It expects a posted notification titled with the opponent that opens the
 * board. The boot tests expect ACTION_BOOT_COMPLETED to set the alarm only when notifications are
 * on and the shadow reports Play services missing.
 */
package com.ixnetor.wordfeud.notifications;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.common.GoogleApiAvailability;
import com.ixnetor.wordfeud.lib.WordFeudApplication;
import com.ixnetor.wordfeud.service.notifications.NotificationService;
import com.ixnetor.wordfeud.testing.Notifications;
import com.ixnetor.wordfeud.testing.Session;
import com.ixnetor.wordfeud.testing.TestServer;
import com.ixnetor.wordfeud.ui.BoardActivity;
import com.ixnetor.wordfeud.ui.WordFeudActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Polling for notifications on a device without Google Play services (so without push): the app
 * schedules NotificationService with the alarm manager when it goes to the background or the
 * device boots, and the service fetches /user/notifications/ and posts them.
 */
@RunWith(RobolectricTestRunner.class)
public class PollingTest {

    /** A device without Google Play services: the availability check fails, as it does there. */
    @Implements(GoogleApiAvailability.class)
    public static class ShadowNoPlayServices {
        /** Any code but SUCCESS (0); 1 is the one for missing Play services. */
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            return 1;
        }
    }

    @BeforeClass
    public static void startServer() {
        TestServer.get();
    }

    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) WordFeudApplication.getInstance().getSystemService(Context.ALARM_SERVICE));
    }

    /** The alarm the app set for NotificationService, or null. */
    private static ShadowAlarmManager.ScheduledAlarm pollingAlarm() {
        // Only the next alarm is checked, and the assertion below fails the test if that alarm is
        // for anything but NotificationService.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        if (alarm == null) {
            return null;
        }
        // getSavedIntent gives the intent the PendingIntent was created with.
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(NotificationService.class.getName(), intent.getComponent().getClassName());
        return alarm;
    }

    @Test
    @Config(shadows = ShadowNoPlayServices.class)
    public void inTheBackgroundTheAppPollsAndPostsWhatTheServerQueued() throws Exception {
        long me = Session.logIn("poller1");
        long bob = Session.addUser("pollbob1");
        long game = Session.newGame(bob, me, "poller1");
        // The invite notice is taken while the app is still in view, so the title check below
        // expects the move to be what the poll posts.
        Notifications.take(me, "invite_received"); // seen while the app was open
        // Pausing and stopping the game list sends the app to the background, and the polling
        // alarm read below must then be set.
        Robolectric.buildActivity(WordFeudActivity.class).setup().pause().stop();
        Notifications.play(bob, game);

        ShadowAlarmManager.ScheduledAlarm alarm = pollingAlarm();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // Robolectric's alarm manager does not fire alarms itself, so the test starts the service
        // with the intent the alarm holds.
        Robolectric.buildService(NotificationService.class, shadowOf(alarm.operation).getSavedIntent())
                .create().startCommand(0, 1);
        // Waits until the service has fetched and posted a notification.
        Notification shown = Notifications.waitForPosted();

        assertEquals("pollbob1", Notifications.title(shown));
        Intent[] tap = Notifications.tap(shown);
        // Tapping launches a stack of intents, and the last one, the screen on top, must be the
        // board.
        assertEquals(BoardActivity.class.getName(), tap[tap.length - 1].getComponent().getClassName());
    }

    @Test
    @Config(shadows = ShadowNoPlayServices.class)
    public void bootStartsPollingWhenNotificationsAreOn() throws Exception {
        Session.logIn("booter1");
        Application app = WordFeudApplication.getInstance();

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Broadcasts are delivered through the main looper, so idling it runs the boot receiver.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(pollingAlarm() != null);
    }

    @Test
    @Config(shadows = ShadowNoPlayServices.class)
    public void bootLeavesPollingOffWhenNotificationsAreOff() throws Exception {
        Session.logIn("booter2");
        // Turned off after log-in, so the boot broadcast is expected to leave polling off.
        WordFeudApplication.getInstance().getSettings().setBackgroundNotificationsEnabled(false);

        WordFeudApplication.getInstance().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(pollingAlarm());
    }

    @Test
    public void bootLeavesPollingToPushWhenPlayServicesAreThere() throws Exception {
        Session.logIn("booter3");

        WordFeudApplication.getInstance().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(pollingAlarm());
    }
}
