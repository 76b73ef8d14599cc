/*
 * Checks how the game list shows messages that the test server posts as maintenance messages. The
 * local waitFor wraps Ui.waitFor and moves the device clock on by one second per check, so that
 * the service's maintenance check becomes due. shown counts all alert dialogs so far that carry a
 * given message, which lets the tests prove both that a message appears and how often. One test
 * covers a message shown once and not again on a later game list. Another covers a message posted
 * while only a board is open, which must wait for the next game list, and a third covers a
 * new-version message whose button opens the store.
 */
package com.ixnetor.wordfeud.notifications;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.ixnetor.wordfeud.testing.Session;
import com.ixnetor.wordfeud.testing.TestServer;
import com.ixnetor.wordfeud.testing.Ui;
import com.ixnetor.wordfeud.ui.BoardActivity;
import com.ixnetor.wordfeud.ui.WordFeudActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A message from the server's maintainers: the game list shows it once, and the new-version kind
 * offers the store.
 */
@RunWith(RobolectricTestRunner.class)
public class MaintenanceMessageTest {

    @BeforeClass
    public static void startServer() {
        TestServer.get();
    }

    /** The dialogs shown so far whose message is the text. */
    private static int shown(String text) {
        int count = 0;
        // ShadowDialog keeps the dialogs shown during the test, dismissed ones included, so the
        // count covers the whole test.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // String.valueOf turns a null message into text, so a dialog without a message is
            // compared rather than throwing.
            if (dialog instanceof AlertDialog && text.equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))) {
                count++;
            }
        }
        return count;
    }

    /**
     * Waits while the device's clock runs on, so that, as on a device, the service's recent status
     * checks don't hold back its maintenance check (it runs only when they are older than 17 s).
     */
    private static void waitFor(BooleanSupplier condition) {
        Ui.waitFor(() -> {
            // At one second per check, enough checks age the recent status checks past 17 s, and
            // the maintenance check can then run.
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            return condition.getAsBoolean();
        });
    }

    /** Lets the screen on show run for a while. */
    private static void keepOpen(long millis) {
        // The end is set on the wall clock, not the device clock that waitFor moves on, so the
        // screen stays open about 5000 real milliseconds.
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    private static AlertDialog waitForDialog(String text) {
        waitFor(() -> shown(text) > 0);
        // The latest dialog is taken to be the match; this holds only while the message's dialog
        // is the last one shown.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void theGameListShowsAMaintenanceMessageOnce() throws Exception {
        Session.logIn("maint1");
        TestServer.get().postMaintenanceMessage("Down for maintenance at noon", "maintenance", "");

        ActivityController<WordFeudActivity> first = Robolectric.buildActivity(WordFeudActivity.class).setup();
        AlertDialog dialog = waitForDialog("Down for maintenance at noon");
        assertEquals("Maintenance", String.valueOf(shadowOf(dialog).getTitle()));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The first game list leaves the screen before the second one opens, so any dialog counted
        // afterwards belongs to the second.
        first.pause().stop();

        Robolectric.buildActivity(WordFeudActivity.class).setup();
        keepOpen(5000);
        // Five seconds on the second game list must not show the message again, so the count stays
        // at 1.
        assertEquals(1, shown("Down for maintenance at noon"));
    }

    /** The user left the game list with Back, then opened a board from a notification. */
    @Test
    public void aMessageThatComesWhileOnlyABoardIsOpenWaitsForTheGameList() throws Exception {
        long me = Session.logIn("maint3");
        long game = Session.newGame(Session.addUser("maintbob3"), me, "maint3");
        // The game list is built and destroyed before the message is posted, so no game list
        // exists when the message arrives.
        Robolectric.buildActivity(WordFeudActivity.class).setup().pause().stop().destroy();
        TestServer.get().postMaintenanceMessage("Back in five", "maintenance", "");

        // The board opens directly with the game id extra, as it would from a notification.
        ActivityController<BoardActivity> board = Robolectric.buildActivity(BoardActivity.class,
                new Intent().putExtra("com.ixnetor.wordfeud.GAME_ID", game)).setup();
        keepOpen(5000);
        // While only the board is on screen, no dialog with the message is shown.
        assertEquals(0, shown("Back in five"));
        board.pause().stop();

        Robolectric.buildActivity(WordFeudActivity.class).setup();
        waitForDialog("Back in five");
    }

    @Test
    public void aNewVersionMessageOffersTheStore() throws Exception {
        Session.logIn("maint2");
        TestServer.get().postMaintenanceMessage("Version 99 is out", "new_version", "99.0");

        WordFeudActivity gameList = Robolectric.buildActivity(WordFeudActivity.class).setup().get();
        AlertDialog dialog = waitForDialog("Version 99 is out");
        assertEquals("New version available", String.valueOf(shadowOf(dialog).getTitle()));
        // Nothing has been started before the click, so the intent read below comes from the
        // button.
        assertNull(shadowOf(gameList).peekNextStartedActivity());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // AlertDialog delivers button clicks through a handler message, so idling the main looper
        // runs the listener.
        shadowOf(Looper.getMainLooper()).idle();

        Intent store = shadowOf(gameList).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link is built from the app's own package name.
        assertEquals("market://details?id=" + gameList.getPackageName(), store.getDataString());
    }
}
