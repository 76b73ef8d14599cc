/*
 * Exercises MessagingService by feeding it push intents built from entries the test server queued
 * for the logged-in user. Each test sets up users, a game or an invite through Session and
 * TestServer, and takes the server's queued entry of one type with Notifications.take. The push
 * helper then wraps that entry as the intent's "notification" extra and starts the service once.
 * The notification tests wait for the posted notification and check its title, its text and the
 * intents a tap would start. The cookies test instead polls the app settings and then checks that
 * ads are off.
 */
package com.ixnetor.wordfeud.notifications;

import android.app.Notification;
import android.content.Intent;

import com.ixnetor.wordfeud.free.WordFeudFreeApplication;
import com.ixnetor.wordfeud.lib.WordFeudApplication;
import com.ixnetor.wordfeud.service.notifications.MessagingService;
import com.ixnetor.wordfeud.testing.Notifications;
import com.ixnetor.wordfeud.testing.Session;
import com.ixnetor.wordfeud.testing.TestServer;
import com.ixnetor.wordfeud.testing.Ui;
import com.ixnetor.wordfeud.ui.BoardActivity;
import com.ixnetor.wordfeud.ui.ChatActivity;
import com.ixnetor.wordfeud.ui.WordFeudActivity;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Push messages as the push service hands them to MessagingService while the app is in the
 * background: the notification shows the message and tapping it opens the screen it is about.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
    /**
     * Extra key that carries the game id on the tapped notification's last intent; the tests read
     * it with a default of -1, so a missing extra never equals a real game id.
     */
    private static final String GAME_ID = "com.ixnetor.wordfeud.GAME_ID";

    @BeforeClass
    public static void startServer() {
        // Calling get before any test makes the test server exist ahead of the first login; each
        // test below uses user names of its own.
        TestServer.get();
    }

    /** Hands the server's entry to the app as a push message's "notification" data. */
    private static void push(JSONObject entry) {
        // The entry travels as a string extra, so it is serialised with toString; the "from" extra
        // names a sender alongside it.
        Intent intent = new Intent().putExtra("from", "push-sender").putExtra("notification", entry.toString());
        // create followed by startCommand(0, 1) runs the service once, with flags 0 and start id
        // 1, so the message is handled within this call chain.
        Robolectric.buildService(MessagingService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void movePushShowsTheMoveAndOpensTheBoard() throws Exception {
        long me = Session.logIn("mover1");
        long bob = Session.addUser("bob1");
        long game = Session.newGame(bob, me, "mover1");
        // bob plays, so the server queues a "move" entry for me; its main_word and points fields
        // are what the text check further down looks for.
        Notifications.play(bob, game);
        JSONObject entry = Notifications.take(me, "move");

        push(entry);
        Notification shown = Notifications.waitForPosted();

        assertEquals("bob1", Notifications.title(shown));
        String text = Notifications.text(shown);
        // The posted text is the failure message, so a mismatch shows what was shown; the word and
        // the score must both appear.
        assertTrue(text, text.contains(entry.getString("main_word")) && text.contains(entry.getString("points")));
        // tap gives the intents the notification would start, in order: the game list first and
        // the board, carrying the game id, last.
        Intent[] tap = Notifications.tap(shown);
        assertEquals(WordFeudActivity.class.getName(), tap[0].getComponent().getClassName());
        assertEquals(BoardActivity.class.getName(), tap[tap.length - 1].getComponent().getClassName());
        assertEquals(game, tap[tap.length - 1].getLongExtra(GAME_ID, -1));
    }

    @Test
    public void chatPushShowsTheMessageAndOpensTheChat() throws Exception {
        long me = Session.logIn("chatter1");
        long bob = Session.addUser("bob2");
        long game = Session.newGame(bob, me, "chatter1");
        // bob sends the chat through the server directly, so a "chat" entry is queued for me
        // without going through any screen.
        Session.ok(TestServer.get().actAs(bob, "/game/" + game + "/chat/send/",
                new JSONObject().put("message", "Nice word!").toString()));

        push(Notifications.take(me, "chat"));
        Notification shown = Notifications.waitForPosted();

        assertEquals("bob2", Notifications.title(shown));
        assertEquals("Nice word!", Notifications.text(shown));
        Intent[] tap = Notifications.tap(shown);
        // For chat the last two intents are the board and then the chat, so the chat sits above
        // its game's board; the game id rides on the chat intent.
        assertEquals(BoardActivity.class.getName(), tap[tap.length - 2].getComponent().getClassName());
        assertEquals(ChatActivity.class.getName(), tap[tap.length - 1].getComponent().getClassName());
        assertEquals(game, tap[tap.length - 1].getLongExtra(GAME_ID, -1));
    }

    @Test
    public void invitePushNamesTheInviterAndOpensTheGameList() throws Exception {
        long me = Session.logIn("invitee1");
        long bob = Session.addUser("bob3");
        // The invite names the invitee by username and sets a normal board with ruleset 0; this
        // queues an "invite_received" entry for the invitee.
        Session.ok(TestServer.get().actAs(bob, "/invite/new/", new JSONObject().put("invitee", "invitee1")
                .put("board_type", "normal").put("ruleset", 0).toString()));

        push(Notifications.take(me, "invite_received"));
        Notification shown = Notifications.waitForPosted();

        assertEquals("bob3", Notifications.title(shown));
        assertEquals("You have a new invitation", Notifications.text(shown));
        // An invite has no game yet, so only the first intent, the game list, is checked.
        assertEquals(WordFeudActivity.class.getName(), Notifications.tap(shown)[0].getComponent().getClassName());
    }

    @Test
    public void cookiesPushTurnsAdsOff() throws Exception {
        Session.logIn("cookies1");
        WordFeudFreeApplication app = (WordFeudFreeApplication) WordFeudApplication.getInstance();
        // Ads must show before the push, so that the later false result can only come from the
        // cookies message.
        assertTrue(app.shouldShowAds());

        // A cookies message carries only its type, so it is built here rather than taken from the
        // server.
        push(new JSONObject().put("type", "cookies"));
        // Ui.waitFor polls until the settings record cookies; the ad check is meaningful only
        // after that.
        Ui.waitFor(() -> app.getSettings().hasCookies());
        assertFalse(app.shouldShowAds());
    }
}
