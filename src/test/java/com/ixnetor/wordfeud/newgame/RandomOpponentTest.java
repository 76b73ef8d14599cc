/*
 * Checks the Random opponent flow. requestRandomOpponent opens the new-game screen, picks a
 * ruleset and a board on the options screen and presses Invite, and each test then inspects the
 * dialog and the server's state. Three outcomes are covered. With no one waiting, the request is
 * stored and the screen finishes after the dialog. With a matching request already waiting, a game
 * is made at once. Past the server's limits on open requests or on games, a limit dialog is shown.
 */
package com.ixnetor.wordfeud.newgame;

import android.content.DialogInterface;

import com.ixnetor.wordfeud.R;
import com.ixnetor.wordfeud.lib.WordFeudApplication;
import com.ixnetor.wordfeud.model.Game;
import com.ixnetor.wordfeud.testing.Session;
import com.ixnetor.wordfeud.testing.TestServer;
import com.ixnetor.wordfeud.testing.Ui;
import com.ixnetor.wordfeud.ui.ConfirmGameOptionsActivity;
import com.ixnetor.wordfeud.ui.newgame.NewGameActivity;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** New game -> Random opponent: the options screen, then a request that waits or a game at once. */
@RunWith(RobolectricTestRunner.class)
public class RandomOpponentTest {
    @BeforeClass
    public static void startServer() {
        TestServer.get();
    }

    /** Picks a ruleset and a board type on the options screen; returns the new-game screen. */
    private static NewGameActivity requestRandomOpponent(String ruleset, String board) {
        NewGameActivity newGame = NewGameScreens.open();
        NewGameScreens.clickRow(newGame, R.string.random_opponent_title);
        ConfirmGameOptionsActivity options = Ui.follow(newGame, ConfirmGameOptionsActivity.class);
        NewGameScreens.pick(options, R.id.DictionaryButton, "ruleset_dialog", ruleset);
        NewGameScreens.pick(options, R.id.BoardLayoutButton, "board_layout_dialog", board);
        // The assertion message lists every text on the options screen, so a failure shows which
        // labels were there in place of the picked ones.
        assertTrue(Ui.texts(options).toString(), Ui.texts(options).containsAll(Arrays.asList(ruleset, board)));
        // Invite hands the chosen options back as the options screen's result, and the new-game
        // screen makes the request from them.
        NewGameScreens.returnResult(newGame, options, R.id.InviteButton);
        return newGame;
    }

    @Test
    public void withNoOneWaitingTheRequestIsScheduled() throws Exception {
        long me = Session.logIn("ng_randy");
        NewGameActivity newGame = requestRandomOpponent("Norwegian (nynorsk)", "Random board");

        assertTrue(NewGameScreens.dialogTexts().contains(newGame.getString(R.string.random_request_created_message)));
        JSONObject request = Session.ok(TestServer.get().actAs(me, "/user/status/", "[]"))
                .getJSONArray("random_requests").getJSONObject(0);
        // The test expects Norwegian (nynorsk) to be sent as ruleset 10 and Random board as
        // board_type random.
        assertEquals(10, request.getInt("ruleset"));
        assertEquals("random", request.getString("board_type"));
        NewGameScreens.answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(newGame.isFinishing());
    }

    @Test
    public void withAnotherUserWaitingAGameIsCreated() throws Exception {
        long other = Session.addUser("ng_waiting");
        // The waiting user asks for ruleset 11 with a random board, and the game checked below
        // expects the Finnish pick to have matched this request.
        Session.ok(TestServer.get().actAs(other, "/random_request/create/",
                "{\"ruleset\":11,\"board_type\":\"random\"}"));
        Session.logIn("ng_randy2");
        NewGameActivity newGame = requestRandomOpponent("Finnish", "Random board");

        // No dialog is answered in this case: the new-game screen is expected to finish by itself
        // once the game exists.
        Ui.waitFor(newGame::isFinishing);
        // getGames reads the games held by the app's service, so the new game must already have
        // been fetched to the device.
        Game[] games = WordFeudApplication.getInstance().getWordFeudService().getGames();
        assertEquals(1, games.length);
        assertEquals(11, games[0].getRuleset());
        assertEquals(other, games[0].getRemotePlayer().getId());
    }

    @Test
    public void theRequestAndGameLimitsAreShown() throws Exception {
        long me = Session.logIn("ng_randy3");
        // The user already holds one open random request, and a second one is expected to give the
        // too_many_random_requests dialog.
        Session.ok(TestServer.get().actAs(me, "/random_request/create/", "{\"ruleset\":12,\"board_type\":\"random\"}"));
        NewGameActivity newGame = requestRandomOpponent("Portuguese", "Random board");
        assertTrue(NewGameScreens.dialogTexts().contains(newGame.getString(R.string.too_many_random_requests)));
        NewGameScreens.answer(DialogInterface.BUTTON_POSITIVE);
        // The limit dialog leaves the new-game screen open.
        assertTrue(!newGame.isFinishing());

        long other = Session.addUser("ng_busy");
        // With 30 games against ng_busy the test expects the game limit to be reached.
        for (int i = 0; i < 30; i++) {
            Session.newGame(other, me, "ng_randy3");
        }
        newGame = requestRandomOpponent("Swedish", "Standard board");
        assertTrue(NewGameScreens.dialogTexts().contains(newGame.getString(R.string.too_many_games)));
    }
}
