/*
 * Checks an invitation from another user that reaches the game list. invitedBy has the server
 * record an invite from the inviter, moves the device clock on, starts the game list and checks
 * the dialog's text. The tests then answer that dialog. Accepting must leave no invite on the
 * server and start a BoardActivity for the new game's id. Declining must leave no game, no pending
 * invite in the app's repository and no started screen, and Back must not close the dialog.
 */
package com.ixnetor.wordfeud.newgame;

import android.content.DialogInterface;
import android.content.Intent;

import com.ixnetor.wordfeud.lib.WordFeudApplication;
import com.ixnetor.wordfeud.testing.Session;
import com.ixnetor.wordfeud.testing.TestServer;
import com.ixnetor.wordfeud.testing.Ui;
import com.ixnetor.wordfeud.ui.BoardActivity;
import com.ixnetor.wordfeud.ui.WordFeudActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An invitation from another user shows on the game list; accept opens the game, decline drops it. */
@RunWith(RobolectricTestRunner.class)
public class ReceivedInvitationTest {
    @BeforeClass
    public static void startServer() {
        TestServer.get();
    }

    /** The other user invites me; returns my game list once it shows the invitation. */
    private static WordFeudActivity invitedBy(long inviter, String me) throws Exception {
        // Ruleset 7 and a random board, which the dialog text checked below expects to read as
        // French and Random board.
        Session.ok(TestServer.get().actAs(inviter, "/invite/new/", new JSONObject().put("invitee", me)
                .put("ruleset", 7).put("board_type", "random").toString()));
        // The status poll skips runs within 17 s of the clock's start; a phone has been up longer.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        // setup takes the game list through create, start and resume, and its status poll then
        // raises the invitation dialog.
        WordFeudActivity gameList = Robolectric.buildActivity(WordFeudActivity.class).setup().get();
        List<String> texts = NewGameScreens.dialogTexts();
        // Only the prefix is matched. It names ng_ingo, so callers must pass that user as the
        // inviter.
        assertTrue(texts.toString(), texts.get(0).startsWith("ng_ingo invites you to a game (French, Random board"));
        return gameList;
    }

    /**
     * The server's count of invites received by the user. The checked JSONException is rethrown
     * unchecked so the method can be called inside a Ui.waitFor lambda.
     */
    private static int invitesReceived(long me) {
        try {
            return Session.ok(TestServer.get().actAs(me, "/user/status/", "[]")).getJSONArray("invites_received").length();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void acceptOpensTheNewGame() throws Exception {
        long me = Session.logIn("ng_ivy");
        // The name must be ng_ingo to match the dialog text checked in invitedBy.
        long ingo = Session.addUser("ng_ingo");
        WordFeudActivity gameList = invitedBy(ingo, "ng_ivy");

        NewGameScreens.answer(DialogInterface.BUTTON_POSITIVE);
        // The screen starts after accepting. peek leaves the intent in place, and
        // getNextStartedActivity below then takes it.
        Ui.waitFor(() -> shadowOf(gameList).peekNextStartedActivity() != null);
        JSONObject status = Session.ok(TestServer.get().actAs(me, "/user/status/", "[]"));
        assertEquals(0, status.getJSONArray("invites_received").length());
        // The first game listed is the new one because this user had no other game.
        long gameId = status.getJSONArray("games").getJSONObject(0).getLong("id");
        Intent board = shadowOf(gameList).getNextStartedActivity();
        assertEquals(BoardActivity.class.getName(), board.getComponent().getClassName());
        // -1 is returned when the extra is missing, so a board opened without the game id fails
        // here.
        assertEquals(gameId, board.getLongExtra("com.ixnetor.wordfeud.GAME_ID", -1));
    }

    @Test
    public void declineDropsTheInvitation() throws Exception {
        long me = Session.logIn("ng_ivy2");
        long ingo = Session.addUser("ng_ingo");
        WordFeudActivity gameList = invitedBy(ingo, "ng_ivy2");

        // Back does not close it: the invitation is accepted or declined.
        NewGameScreens.dialog().onBackPressed();
        Ui.waitFor(() -> true);
        assertTrue(NewGameScreens.dialog() != null);
        NewGameScreens.answer(DialogInterface.BUTTON_NEGATIVE);
        // Declining reaches the server only after the click, so the test polls until the server
        // holds no received invite.
        Ui.waitFor(() -> invitesReceived(me) == 0);
        assertEquals(0, Session.ok(TestServer.get().actAs(me, "/user/status/", "[]")).getJSONArray("games").length());
        // The app's own invite repository must be empty too, not only the server.
        assertEquals(0, WordFeudApplication.getInstance().getWordFeudService().getInviteRepository()
                .getNumberOfPendingInvites());
        // Declining starts no screen.
        assertTrue(shadowOf(gameList).getNextStartedActivity() == null);
    }
}
