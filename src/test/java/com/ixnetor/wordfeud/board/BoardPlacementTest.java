package com.ixnetor.wordfeud.board;

import android.content.DialogInterface;

import com.ixnetor.wordfeud.R;
import com.ixnetor.wordfeud.testing.BoardScreen;
import com.ixnetor.wordfeud.testing.Session;
import com.ixnetor.wordfeud.testing.TestServer;
import com.ixnetor.wordfeud.testing.Ui;
import com.ixnetor.wordfeud.ui.TileView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static com.ixnetor.wordfeud.testing.BoardScreen.serverGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * The placement rules (model/Move) as the board screen applies them before a move goes out: one
 * unbroken line, over the centre first, touching the board later; and the refusals the server
 * sends back, as the board shows them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BoardPlacementTest {
    /** Each test has its own user names (the game list and the board show them). */
    private static int sRun;
    private final String aliceName = "carol" + ++sRun;
    private final String bobName = "dave" + sRun;
    private long alice;
    private long bob;

    @BeforeClass
    public static void startServer() {
        TestServer.get();
    }

    @Before
    public void logIn() {
        alice = Session.logIn(aliceName);
        bob = Session.addUser(bobName);
    }

    @Test
    public void theFirstWordMustCoverTheCentreWithTwoLettersOrMore() throws Exception {
        long gameId = Session.newGame(alice, bob, bobName);
        BoardScreen screen = BoardScreen.open(gameId);

        screen.drag(screen.rackTile(false), 0, 0);
        screen.drag(screen.rackTile(false), 1, 0);
        assertNull(screen.badge());
        assertRefused(screen, R.string.invalid_tile_placement);
        assertEquals(2, screen.pending().size());

        screen.tap(R.id.ClearButton);
        screen.drag(screen.rackTile(false), 7, 7);
        assertRefused(screen, R.string.single_letter_words_not_allowed);
        // Not in one line, then with a gap.
        screen.drag(screen.rackTile(false), 8, 8);
        assertRefused(screen, R.string.invalid_tile_placement);
        screen.tap(R.id.ClearButton);
        screen.drag(screen.rackTile(false), 6, 7);
        screen.drag(screen.rackTile(false), 8, 7);
        assertRefused(screen, R.string.invalid_tile_placement);
        screen.tap(R.id.ClearButton);
        screen.drag(screen.rackTile(false), 7, 7);

        screen.drag(screen.rackTile(false), 8, 7);
        assertNotNull(screen.badge());
        assertEquals(0, serverGame(alice, gameId).getInt("move_count"));
    }

    @Test
    public void laterWordsMustTouchTheTilesOnTheBoard() throws Exception {
        // Bob opens the game with a word across the centre.
        long gameId = Session.newGame(bob, alice, aliceName);
        JSONArray rack = serverGame(bob, gameId).getJSONArray("players").getJSONObject(0).getJSONArray("rack");
        JSONArray move = new JSONArray();
        for (int i = 0; move.length() < 2; i++) {
            if (!rack.getString(i).isEmpty()) {
                move.put(new JSONArray().put(7 + move.length()).put(7).put(rack.getString(i)).put(false));
            }
        }
        Session.ok(TestServer.get().actAs(bob, "/game/" + gameId + "/move/", new JSONObject().put("move", move).toString()));
        BoardScreen screen = BoardScreen.open(gameId);

        screen.drag(screen.rackTile(false), 7, 10);
        screen.drag(screen.rackTile(false), 7, 11);
        assertNull(screen.badge());
        assertRefused(screen, R.string.invalid_tile_placement);

        // Touching, but with a gap.
        screen.tap(R.id.ClearButton);
        screen.drag(screen.rackTile(false), 7, 8);
        screen.drag(screen.rackTile(false), 7, 10);
        assertRefused(screen, R.string.invalid_tile_placement);

        // The tile on the board fills the line between the two.
        screen.tap(R.id.ClearButton);
        screen.drag(screen.rackTile(false), 7, 6);
        screen.drag(screen.rackTile(false), 7, 8);
        assertNotNull(screen.badge());
        screen.tap(R.id.PlayPassButton);
        Ui.waitFor(() -> screen.pending().isEmpty());
        assertEquals(2, serverGame(alice, gameId).getInt("move_count"));
    }

    /** Play is tapped; the board shows why the placement can't be played and sends nothing. */
    private static void assertRefused(BoardScreen screen, int message) {
        screen.tap(R.id.PlayPassButton);
        assertEquals(screen.activity.getString(message), BoardScreen.dialogMessage());
        BoardScreen.answer(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void aWordTheServerDoesNotKnowIsNamed() throws Exception {
        long gameId = Session.newGame(alice, bob, bobName);
        BoardScreen screen = BoardScreen.open(gameId);
        TileView first = screen.rackTile(false);
        screen.drag(first, 7, 7);
        TileView second = screen.rackTile(false);
        screen.drag(second, 8, 7);
        String word = first.getTile().getLetter() + second.getTile().getLetter();
        TestServer.get().rejectWord(word);

        screen.tap(R.id.PlayPassButton);
        Ui.waitFor(() -> BoardScreen.dialogMessage() != null);
        assertEquals(screen.activity.getString(R.string.single_word_is_not_in_our_dictionary, word), BoardScreen.dialogMessage());
        assertEquals(2, screen.pending().size());
        assertEquals(0, serverGame(alice, gameId).getInt("move_count"));
    }

    @Test
    public void aMoveOnAnOutdatedBoardIsRefusedAndTheGameReloaded() throws Exception {
        long gameId = Session.newGame(alice, bob, bobName);
        BoardScreen screen = BoardScreen.open(gameId);
        // Alice passes on another device; this board still shows her turn.
        Session.ok(TestServer.get().actAs(alice, "/game/" + gameId + "/pass/", "[]"));
        screen.drag(screen.rackTile(false), 7, 7);
        screen.drag(screen.rackTile(false), 8, 7);

        screen.tap(R.id.PlayPassButton);
        Ui.waitFor(() -> BoardScreen.dialogMessage() != null);
        assertEquals(screen.activity.getString(R.string.not_your_turn_reloading_game_state_message), BoardScreen.dialogMessage());
        // Reloaded, the board shows that it is bob's turn.
        Ui.waitFor(() -> screen.button(R.id.PlayPassButton).equals("(" + screen.activity.getString(R.string.play) + ")"));
    }
}
