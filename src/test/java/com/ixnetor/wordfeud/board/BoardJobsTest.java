/*
 * Plays each board action through the real board screen, then checks the result on screen and in
 * the server's own copy of the game. Every test logs alice in as the app's user, adds bob, creates
 * a fresh game and opens it with BoardScreen. Drags, taps, menus and dialog answers then drive the
 * board. Bob's moves, and moves alice makes from another device, go straight to the server through
 * actAs. The inviter moves first, so tests that need bob to act first let bob invite. After a
 * dialog answer the test waits for a visible change before asserting, because the server reply
 * arrives later.
 */
package com.ixnetor.wordfeud.board;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.ixnetor.wordfeud.R;
import com.ixnetor.wordfeud.lib.WordFeudApplication;
import com.ixnetor.wordfeud.lib.WordFeudSettings;
import com.ixnetor.wordfeud.testing.BoardScreen;
import com.ixnetor.wordfeud.testing.Session;
import com.ixnetor.wordfeud.testing.TestServer;
import com.ixnetor.wordfeud.testing.Ui;
import com.ixnetor.wordfeud.ui.FinishedGamePagerActivity;
import com.ixnetor.wordfeud.ui.TileView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

import static com.ixnetor.wordfeud.testing.BoardScreen.serverGame;
import static com.ixnetor.wordfeud.testing.BoardScreen.serverRack;
import static com.ixnetor.wordfeud.testing.BoardScreen.sorted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The jobs of the game board, each run from the game list against the stand-in server: alice is
 * the app's user, bob her opponent, who plays through the server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BoardJobsTest {
    /** Each test has its own user names (the game list and the board show them). */
    private static int sRun;
    /**
     * JUnit builds a new instance for every test, so each test takes the next counter value; bob's
     * name reuses that value without incrementing it.
     */
    private final String aliceName = "alice" + ++sRun;
    private final String bobName = "bob" + sRun;
    /**
     * Server user ids, assigned in logIn before every test.
     */
    private long alice;
    private long bob;

    @BeforeClass
    public static void startServer() {
        TestServer.get();
    }

    @Before
    public void logIn() {
        // Only alice is logged into the app; bob exists only on the server.
        alice = Session.logIn(aliceName);
        bob = Session.addUser(bobName);
    }

    @Test
    public void opensAGameWithItsBoardRackAndScores() throws Exception {
        // Alice invites, so the first turn is hers and the title says so.
        long gameId = Session.newGame(alice, bob, bobName);
        BoardScreen screen = BoardScreen.open(gameId);

        JSONObject game = serverGame(alice, gameId);
        // Both sides are sorted so that the rack's display order does not matter.
        assertEquals(serverRack(alice, gameId), sorted(screen.rackLetters()));
        // The footer reads name, score, name, score, then tiles left in the bag; both scores are
        // zero before any move.
        assertEquals(Arrays.asList(aliceName, "0", bobName, "0", String.valueOf(game.getInt("bag_count"))),
                screen.footer());
        assertEquals(screen.activity.getString(R.string.your_turn), screen.title());
        // The board layout and the tile points were downloaded and kept in the settings.
        WordFeudSettings settings = WordFeudApplication.getInstance().getSettings();
        // The board layout kept in settings must equal what the server returns for board 0.
        assertEquals(Session.ok(TestServer.get().actAs(alice, "/board/0/", "[]")).getJSONArray("board").toString(),
                settings.getJSONBoard(0));
        JSONObject points = new JSONObject(settings.getJSONTilePoints(0)).getJSONObject("tile_points");
        // Each rack tile must carry its letter's value from the stored table; a blank must carry
        // 0.
        for (TileView tile : screen.rack()) {
            assertEquals(tile.getTile().isBlank() ? 0 : points.getInt(tile.getTile().getLetter()),
                    tile.getTile().getPoints());
        }
    }

    @Test
    public void draggedTilesLieOnTheBoardWithTheirScore() throws Exception {
        BoardScreen screen = BoardScreen.open(Session.newGame(alice, bob, bobName));
        // Passing true fetches the blank (see the blank test), so false picks a tile with a fixed
        // letter and value.
        TileView first = screen.rackTile(false);
        screen.drag(first, 7, 7);
        // One letter is no word yet: no score.
        assertEquals(Arrays.asList("7,7=" + first.getTile().getLetter()), screen.pending());
        assertNull(screen.badge());
        assertEquals(screen.activity.getString(R.string.play), screen.button(R.id.PlayPassButton));

        TileView second = screen.rackTile(false);
        screen.drag(second, 8, 7);
        // Both squares are plain.
        assertEquals(String.valueOf(first.getTile().getPoints() + second.getTile().getPoints()), screen.badge());

        // Pulling the second tile back leaves one letter on the board, so the score disappears
        // again and the rack holds six tiles.
        screen.dragBack(8, 7);
        assertEquals(1, screen.pending().size());
        assertNull(screen.badge());
        assertEquals(6, screen.rack().size());
    }

    @Test
    public void aBlankTileAsksForItsLetter() throws Exception {
        long gameId = Session.newGame(alice, bob, bobName);
        // Alice swaps her whole rack (bob passes in between) until she holds a blank.
        while (!serverRack(alice, gameId).contains(" ")) {
            // Entry 0 of players is the rack of the user the game is fetched as.
            JSONArray rack = serverGame(alice, gameId).getJSONArray("players").getJSONObject(0).getJSONArray("rack");
            Session.ok(TestServer.get().actAs(alice, "/game/" + gameId + "/swap/", new JSONObject().put("tiles", rack).toString()));
            // Without bob's pass the turn would stay with bob, and alice's next swap would be made
            // out of turn.
            Session.ok(TestServer.get().actAs(bob, "/game/" + gameId + "/pass/", "[]"));
        }
        BoardScreen screen = BoardScreen.open(gameId);

        // Cancelled, the blank goes back to the rack.
        screen.drag(screen.rackTile(true), 7, 7);
        // The dialog is cancelled, not answered, because cancelling is the path that must return
        // the blank to the rack.
        blankDialog(screen).getDialog().cancel();
        BoardScreen.settle();
        assertTrue(screen.pending().isEmpty());
        assertNotNull(screen.rackTile(true));

        screen.drag(screen.rackTile(true), 7, 7);
        // Letter buttons in the dialog carry their letter as the tag.
        blankDialog(screen).getDialog().findViewById(android.R.id.content).findViewWithTag("Q").performClick();
        // Running the main looper lets the chosen letter reach the board before the next rack tile
        // is taken.
        shadowOf(Looper.getMainLooper()).idle();
        TileView other = screen.rackTile(false);
        screen.drag(other, 8, 7);
        assertEquals(Arrays.asList("7,7=Q", "8,7=" + other.getTile().getLetter()), screen.pending());
        // A blank scores nothing.
        assertEquals(String.valueOf(other.getTile().getPoints()), screen.badge());
    }

    /**
     * Looks up the blank-letter dialog by its fragment tag and fails unless it exists and is
     * showing, so every drag of the blank must open it.
     */
    private static DialogFragment blankDialog(BoardScreen screen) {
        DialogFragment dialog = (DialogFragment) screen.activity.getSupportFragmentManager().findFragmentByTag("select_blank");
        assertNotNull("no letter asked for the blank", dialog);
        assertTrue(dialog.getDialog().isShowing());
        return dialog;
    }

    @Test
    public void playsAMoveAndTheTurnPasses() throws Exception {
        long gameId = Session.newGame(alice, bob, bobName);
        // With confirmation turned on, Play asks first, and the dialog check below depends on
        // that.
        WordFeudApplication.getInstance().getSettings().setConfirmPlay(true);
        BoardScreen screen = BoardScreen.open(gameId);
        TileView first = screen.rackTile(false);
        screen.drag(first, 7, 7);
        TileView second = screen.rackTile(false);
        screen.drag(second, 8, 7);
        // The badge is kept so it can be compared with the score the server awards for the same
        // move.
        String score = screen.badge();

        screen.tap(R.id.PlayPassButton);
        assertEquals(screen.activity.getString(R.string.confirm_play_dialog_text), BoardScreen.dialogMessage());
        BoardScreen.answer(DialogInterface.BUTTON_POSITIVE);
        // The move is sent in the background; the pending tiles clearing shows the reply was
        // handled.
        Ui.waitFor(() -> screen.pending().isEmpty());
        BoardScreen.settle();

        JSONObject game = serverGame(alice, gameId);
        // Each tile reads x, y, letter and a blank flag, in the order the tiles were placed.
        assertEquals("[[7,7,\"" + first.getTile().getLetter() + "\",false],[8,7,\"" + second.getTile().getLetter()
                + "\",false]]", game.getJSONArray("tiles").toString());
        assertEquals(score, String.valueOf(game.getJSONArray("players").getJSONObject(0).getInt("score")));
        // Player 1 now holds the turn: it has passed to bob.
        assertEquals(1, game.getInt("current_player"));
        // The points and the new tiles came back: the footer and the full rack show them.
        assertEquals(Arrays.asList(aliceName, score, bobName, "0", String.valueOf(game.getInt("bag_count"))), screen.footer());
        assertEquals(serverRack(alice, gameId), sorted(screen.rackLetters()));
        assertTrue(screen.board().containsBoardTile(7, 7) && screen.board().containsBoardTile(8, 7));
        // On the opponent's turn the button shows its label in parentheses.
        assertEquals("(" + screen.activity.getString(R.string.pass) + ")", screen.button(R.id.PlayPassButton));
    }

    @Test
    public void aDoubleTapOnARackTileLeavesNoZoomForTheNextTap() throws Exception {
        BoardScreen screen = BoardScreen.open(Session.newGame(alice, bob, bobName));
        TileView tile = screen.rackTile(false);
        // Aims at the middle of the tile by scaling its laid-out size with its current scale; the
        // last argument is the tap count, 2 here.
        screen.tap(tile.getX() + tile.getLayoutParams().width * tile.getScaleX() / 2,
                tile.getY() + tile.getLayoutParams().height * tile.getScaleY() / 2, 2);
        // The board scale after the double tap is the baseline that the single tap must leave
        // unchanged.
        float scale = screen.board().getScaleX();

        // A single tap on the middle of the board.
        screen.tap(screen.board().getX() + screen.board().getLayoutParams().width * scale / 2,
                screen.board().getY() + screen.board().getLayoutParams().height * scale / 2, 1);
        // A delta of zero demands exactly the same float.
        assertEquals(scale, screen.board().getScaleX(), 0);
    }

    @Test
    public void clearTakesTheTilesBackToTheRack() throws Exception {
        BoardScreen screen = BoardScreen.open(Session.newGame(alice, bob, bobName));
        // The rack before any drag, kept for comparison after Clear.
        String rack = sorted(screen.rackLetters());
        screen.drag(screen.rackTile(false), 7, 7);
        screen.drag(screen.rackTile(false), 8, 7);
        // With tiles on the board the button reads Clear; once they return it reads Shuffle.
        assertEquals(screen.activity.getString(R.string.clear), screen.button(R.id.ClearButton));

        screen.tap(R.id.ClearButton);
        BoardScreen.settle();
        assertTrue(screen.pending().isEmpty());
        assertNull(screen.badge());
        assertEquals(rack, sorted(screen.rackLetters()));
        assertEquals(screen.activity.getString(R.string.shuffle), screen.button(R.id.ClearButton));
    }

    @Test
    public void swapsTheChosenTiles() throws Exception {
        long gameId = Session.newGame(alice, bob, bobName);
        BoardScreen screen = BoardScreen.open(gameId);
        int bag = serverGame(alice, gameId).getInt("bag_count");

        screen.tap(R.id.SwapButton);
        // The swap dialog is a fragment tagged "swap", and its AlertDialog holds the tile buttons.
        AlertDialog dialog = (AlertDialog) ((DialogFragment) screen.activity.getSupportFragmentManager()
                .findFragmentByTag("swap")).getDialog();
        // The main looper is run before the dialog's tile buttons are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        View tiles = dialog.getWindow().getDecorView();
        // Tile buttons are tagged by rack position; positions 0 and 3 are picked, so two tiles in
        // all.
        tiles.findViewWithTag(0).performClick();
        tiles.findViewWithTag(3).performClick();
        BoardScreen.answer(DialogInterface.BUTTON_POSITIVE);
        // Once the turn moves to bob the label is no longer the bare pass text, which shows the
        // swap reply has arrived.
        Ui.waitFor(() -> !screen.button(R.id.PlayPassButton).equals(screen.activity.getString(R.string.pass)));
        BoardScreen.settle();

        JSONObject game = serverGame(alice, gameId);
        // tile_count 2 matches the two tiles picked in the dialog.
        assertEquals("{\"move_type\":\"swap\",\"user_id\":" + alice + ",\"tile_count\":2}", game.getJSONObject("last_move").toString());
        // A swap puts back as many tiles as it draws, so the bag count does not change.
        assertEquals(bag, game.getInt("bag_count"));
        assertEquals(serverRack(alice, gameId), sorted(screen.rackLetters()));
        assertEquals("(" + screen.activity.getString(R.string.swap) + ")", screen.button(R.id.SwapButton));
    }

    @Test
    public void passesOnceConfirmed() throws Exception {
        long gameId = Session.newGame(alice, bob, bobName);
        BoardScreen screen = BoardScreen.open(gameId);

        screen.tap(R.id.PlayPassButton);
        assertEquals(screen.activity.getString(R.string.confirm_pass), BoardScreen.dialogMessage());
        BoardScreen.answer(DialogInterface.BUTTON_POSITIVE);
        Ui.waitFor(() -> !screen.button(R.id.PlayPassButton).equals(screen.activity.getString(R.string.pass)));

        JSONObject game = serverGame(alice, gameId);
        assertEquals("pass", game.getJSONObject("last_move").getString("move_type"));
        assertEquals(1, game.getInt("current_player"));
    }

    @Test
    public void theThirdPassInARowEndsTheGame() throws Exception {
        long gameId = Session.newGame(alice, bob, bobName);
        // The first two passes go straight to the server, so the pass made on the board is the
        // third in a row.
        Session.ok(TestServer.get().actAs(alice, "/game/" + gameId + "/pass/", "[]"));
        Session.ok(TestServer.get().actAs(bob, "/game/" + gameId + "/pass/", "[]"));
        BoardScreen screen = BoardScreen.open(gameId);

        screen.tap(R.id.PlayPassButton);
        // The confirmation text differs from a plain pass because this pass ends the game.
        assertEquals(screen.activity.getString(R.string.confirm_pass_ends_game), BoardScreen.dialogMessage());
        BoardScreen.answer(DialogInterface.BUTTON_POSITIVE);
        Ui.waitFor(() -> !screen.fragment().getGame().isRunning());

        JSONObject game = serverGame(alice, gameId);
        assertFalse(game.getBoolean("is_running"));
        // A game ended by passes reports end_game 1, while the resign test below expects 2.
        assertEquals(1, game.getInt("end_game"));
        // Each rack's value came off its player's score; the board shows the final scores.
        String score = String.valueOf(game.getJSONArray("players").getJSONObject(0).getInt("score"));
        // Alice placed no tiles and started at zero, so losing her rack's value leaves her score
        // negative.
        assertTrue(score, score.startsWith("-"));
        // Footer entry 1 holds the first player's score, alice's in this game.
        Ui.waitFor(() -> score.equals(screen.footer().get(1)));
    }

    @Test
    public void resignsOnceConfirmed() throws Exception {
        long gameId = Session.newGame(alice, bob, bobName);
        BoardScreen screen = BoardScreen.open(gameId);

        screen.menu(R.id.MenuResign);
        assertEquals(screen.activity.getString(R.string.confirm_resign), BoardScreen.dialogMessage());
        BoardScreen.answer(DialogInterface.BUTTON_POSITIVE);
        // Resigning ends the game locally too; the test waits for the board's game to stop
        // running.
        Ui.waitFor(() -> !screen.fragment().getGame().isRunning());

        JSONObject game = serverGame(alice, gameId);
        assertFalse(game.getBoolean("is_running"));
        assertEquals(2, game.getInt("end_game"));
        // A finished game shows the Shuffle button in parentheses.
        assertEquals("(" + screen.activity.getString(R.string.shuffle) + ")", screen.button(R.id.ClearButton));
        // The finished game is shown to the player.
        Ui.follow(screen.activity, FinishedGamePagerActivity.class);
    }

    @Test
    public void aResignOnAnOutdatedBoardIsRefused() throws Exception {
        long gameId = Session.newGame(alice, bob, bobName);
        BoardScreen screen = BoardScreen.open(gameId);
        // Alice passes on another device; this board still shows her turn, so it asks the server.
        Session.ok(TestServer.get().actAs(alice, "/game/" + gameId + "/pass/", "[]"));

        // This board still shows alice's turn, so the resign reaches the server, which refuses it.
        screen.menu(R.id.MenuResign);
        BoardScreen.answer(DialogInterface.BUTTON_POSITIVE);
        Ui.waitFor(() -> BoardScreen.dialogMessage() != null);
        assertEquals(screen.activity.getString(R.string.not_your_turn_reloading_game_state_message), BoardScreen.dialogMessage());
        // The refused resign left the game running on the server.
        assertTrue(serverGame(alice, gameId).getBoolean("is_running"));
    }

    @Test
    public void rematchesAFinishedGame() throws Exception {
        // Bob invites, so bob moves first and may resign.
        long gameId = Session.newGame(bob, alice, aliceName);
        // Bob resigns on the server so that alice has a finished game to rematch.
        Session.ok(TestServer.get().actAs(bob, "/game/" + gameId + "/resign/", "[]"));
        BoardScreen screen = BoardScreen.open(gameId);

        screen.menu(R.id.MenuRematch);
        assertEquals(screen.activity.getString(R.string.confirm_rematch), BoardScreen.dialogMessage());
        BoardScreen.answer(DialogInterface.BUTTON_POSITIVE);
        Ui.waitFor(() -> screen.activity.getString(R.string.invite_sent).equals(BoardScreen.dialogMessage()));

        // The invite is checked from bob's side, since he is the one it goes to.
        JSONArray invites = Session.ok(TestServer.get().actAs(bob, "/user/status/", "[]")).getJSONArray("invites_received");
        // Entry 0 is enough because bob is created fresh for this test and has no other invites.
        assertEquals(aliceName, invites.getJSONObject(0).getString("inviter"));
    }

    @Test
    public void onTheOpponentsTurnTheBoardWaitsForTheirMove() throws Exception {
        // Bob invites, so bob moves first.
        long gameId = Session.newGame(bob, alice, aliceName);
        BoardScreen screen = BoardScreen.open(gameId);
        assertEquals("(" + screen.activity.getString(R.string.pass) + ")", screen.button(R.id.PlayPassButton));
        assertEquals("(" + screen.activity.getString(R.string.swap) + ")", screen.button(R.id.SwapButton));
        screen.menu(R.id.MenuResign);
        assertEquals(screen.activity.getString(R.string.resign_not_allowed), BoardScreen.dialogMessage());
        BoardScreen.answer(DialogInterface.BUTTON_POSITIVE);

        // Entry 0 of players is bob's own rack, because the game is fetched as bob.
        JSONArray bobsRack = serverGame(bob, gameId).getJSONArray("players").getJSONObject(0).getJSONArray("rack");
        JSONArray move = new JSONArray();
        // Takes the first two rack entries that are not empty strings and lays them at (7,7) and
        // (8,7). i and move.length() advance separately so that skipped entries leave no gap on
        // the board.
        for (int i = 0; move.length() < 2; i++) {
            if (!bobsRack.getString(i).isEmpty()) {
                move.put(new JSONArray().put(7 + move.length()).put(7).put(bobsRack.getString(i)).put(false));
            }
        }
        // The server reply gives the points for bob's move, which the board must show once it
        // learns of the move.
        int points = Session.ok(TestServer.get().actAs(bob, "/game/" + gameId + "/move/",
                new JSONObject().put("move", move).toString())).getInt("points");

        // The board learns of bob's move only through its own refresh, so the test waits through
        // that until the turn returns to alice.
        screen.awaitPoll(() -> screen.button(R.id.PlayPassButton).equals(screen.activity.getString(R.string.pass)));
        assertTrue(screen.board().containsBoardTile(7, 7) && screen.board().containsBoardTile(8, 7));
        // Footer entry 1 is the first player's score, bob's here because he invited.
        assertEquals(String.valueOf(points), screen.footer().get(1));
        // Once bob's move is shown, the title begins with his name.
        assertTrue(screen.title(), screen.title().startsWith(bobName));
    }
}
