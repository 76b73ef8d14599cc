/*
 * Exercises the landscape tablet layout, where a tapped game's board, and later its chat, load
 * into board_frag beside the game list in one WordFeudActivity. Each test logs in a fresh pair of
 * users with a new game, builds the activity through showGameList, then drives it with clicks,
 * menu items and finger drags built from MotionEvents sent to the board's content layout. The
 * helpers read board_frag anew on each call, as board and chat replace each other there, and they
 * all rely on the activity field that showGameList sets.
 */
package com.ixnetor.wordfeud.tablet;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.ixnetor.wordfeud.R;
import com.ixnetor.wordfeud.testing.BoardScreen;
import com.ixnetor.wordfeud.testing.Session;
import com.ixnetor.wordfeud.testing.TestServer;
import com.ixnetor.wordfeud.testing.Ui;
import com.ixnetor.wordfeud.ui.BoardFragment;
import com.ixnetor.wordfeud.ui.BoardView;
import com.ixnetor.wordfeud.ui.ChatFragment;
import com.ixnetor.wordfeud.ui.TileView;
import com.ixnetor.wordfeud.ui.WordFeudActivity;
import com.mopub.mobileads.MoPubView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.ixnetor.wordfeud.testing.BoardScreen.serverGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tablet form of the main screen (res/*-sw600dp): the board and the chat of a game open in
 * board_frag beside the game list, in WordFeudActivity itself. alice is the app's user, bob her
 * opponent on the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
public class TabletTest {
    /**
     * Counts test instances so each test's user names differ on the shared server.
     */
    private static int sRun;
    /**
     * JUnit builds a new instance for each test, so this runs once per test: the first gives
     * "tabletbob1", and logInWithAGame then reads sRun as 1 for "tabletalice1".
     */
    private final String bobName = "tabletbob" + ++sRun;
    private long alice;
    private long bob;
    private long game;
    private WordFeudActivity activity;

    @BeforeClass
    public static void startServer() {
        TestServer.get();
    }

    @Before
    public void logInWithAGame() throws Exception {
        alice = Session.logIn("tabletalice" + sRun);
        bob = Session.addUser(bobName);
        game = Session.newGame(alice, bob, bobName);
    }

    @Test
    public void aGameOpensBesideTheListAndTakesAMove() throws Exception {
        BoardFragment board = openGame();
        // No activity was started: the board opened inside this activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.findViewById(R.id.GameListView).isShown());
        assertEquals(activity.getString(R.string.your_turn), title());

        // A non-blank tile, so its letter can be written into the expected server tile list below.
        TileView first = rackTile();
        // Columns 7 and 8 of row 7 lie side by side on the 15-square board.
        drag(board, first, 7, 7);
        TileView second = rackTile();
        drag(board, second, 8, 7);
        board.getView().findViewById(R.id.PlayPassButton).performClick();
        // The move has gone through once the current player is no longer player 0.
        Ui.waitFor(() -> board.getGame().getCurrentPlayer() != board.getGame().getPlayer(0));
        BoardScreen.settle();

        JSONObject serverGame = serverGame(alice, game);
        // The server lists each placed tile as column, row, letter and a flag.
        assertEquals("[[7,7,\"" + first.getTile().getLetter() + "\",false],[8,7,\"" + second.getTile().getLetter()
                + "\",false]]", serverGame.getJSONArray("tiles").toString());
        assertEquals(1, serverGame.getInt("current_player"));
        // The rack holds seven tiles again after the two were played.
        assertEquals(7, rack(board).size());
        // Writing a screenshot relies on the native graphics mode set on the class.
        Ui.screenshot(activity, "target/tablet-screen.png");
    }

    @Test
    public void theBoardsChatReplacesItBesideTheList() throws Exception {
        openGame();
        shadowOf(activity).clickMenuItem(R.id.MenuChat);
        ChatFragment chat = awaitChat();

        ((EditText) chat.getView().findViewById(R.id.ChatEditText)).setText("Hello from the tablet");
        chat.getView().findViewById(R.id.SendButton).performClick();
        // The sent message appears as "name: message", with the name built as in logInWithAGame.
        Ui.waitFor(() -> Ui.texts(activity).contains("tabletalice" + sRun + ": Hello from the tablet"));
        assertTrue(activity.findViewById(R.id.GameListView).isShown());
        // Reads the chat as bob, showing that the message reached the server.
        JSONArray messages = Session.ok(TestServer.get().actAs(bob, "/game/" + game + "/chat/", "[]"))
                .getJSONArray("messages");
        assertEquals("Hello from the tablet", messages.getJSONObject(0).getString("message"));

        // "Show board" goes back to the board under the chat.
        shadowOf(activity).clickMenuItem(R.id.MenuShowBoard);
        // The chat had replaced the board in board_frag; this menu item puts a board back.
        Ui.waitFor(() -> inBoardFrag() instanceof BoardFragment);
    }

    @Test
    public void theListsChatOpensInTheBoardsPlace() throws Exception {
        // Bob writes before the activity is built, so the message is already on the server when
        // the list loads.
        Session.ok(TestServer.get().actAs(bob, "/game/" + game + "/chat/send/",
                new JSONObject().put("message", "Good luck").toString()));
        showGameList();
        ListView games = activity.findViewById(R.id.GameListView);
        // A long click opens the game's context menu as an AlertDialog listing menu items.
        assertTrue(games.getChildAt(row(games)).performLongClick());
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((MenuItem) menu.getAdapter().getItem(i)).getItemId() == R.id.MenuChat) {
                // Clicks the entry whose item id is MenuChat, wherever it sits; the position also
                // serves as its id.
                menu.performItemClick(null, i, i);
            }
        }
        awaitChat();

        Ui.waitFor(() -> Ui.texts(activity).contains(bobName + ": Good luck"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    @Config(qualifiers = "sw800dp-w800dp-h1280dp-port")
    public void onAPortraitTabletTheBoardShowsTheLeaderboardAd() throws Exception {
        BoardFragment board = openGame();
        Ui.waitFor(() -> find(board.getView(), MoPubView.class) != null);
        // The game list's banner stays uninflated: one ad at a time.
        assertNotNull(activity.findViewById(R.id.BannerStub));
    }

    private void showGameList() {
        // Builds a fresh activity and stores it in the field the other helpers read; the wait ends
        // once the game's row is on screen.
        activity = Robolectric.buildActivity(WordFeudActivity.class).setup().get();
        ListView games = activity.findViewById(R.id.GameListView);
        Ui.waitFor(() -> row(games) >= 0);
    }

    /** Taps the game's row in the list and waits for its board in board_frag. */
    private BoardFragment openGame() {
        showGameList();
        ListView games = activity.findViewById(R.id.GameListView);
        int row = row(games);
        games.performItemClick(games.getChildAt(row), games.getFirstVisiblePosition() + row, game);
        // The board counts as ready only when board_frag holds a BoardFragment for this game whose
        // rack shows all seven tiles.
        Ui.waitFor(() -> inBoardFrag() instanceof BoardFragment
                && ((BoardFragment) inBoardFrag()).getGame().getId() == game
                && rack((BoardFragment) inBoardFrag()).size() == 7);
        return (BoardFragment) inBoardFrag();
    }

    private ChatFragment awaitChat() {
        Ui.waitFor(() -> inBoardFrag() instanceof ChatFragment);
        return (ChatFragment) inBoardFrag();
    }

    private Fragment inBoardFrag() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.board_frag);
    }

    /**
     * Index among the visible children, not the adapter position, or -1 while the game's row is
     * not on screen.
     */
    private int row(ListView games) {
        for (int i = 0; i < games.getChildCount(); i++) {
            if (games.getItemIdAtPosition(games.getFirstVisiblePosition() + i) == game) {
                return i;
            }
        }
        return -1;
    }

    private String title() {
        // The action bar shows its title through a custom TextView, so the text is read from that
        // view.
        return ((android.widget.TextView) activity.getSupportActionBar().getCustomView()).getText().toString();
    }

    /**
     * The first non-blank tile in the rack of the board in board_frag, or null when only blanks
     * remain.
     */
    private TileView rackTile() {
        for (TileView tile : rack((BoardFragment) inBoardFrag())) {
            if (!tile.getTile().isBlank()) {
                return tile;
            }
        }
        return null;
    }

    /** The tiles resting in the rack (as BoardScreen.rack, for the board in board_frag). */
    private static List<TileView> rack(BoardFragment board) {
        List<TileView> tiles = new ArrayList<>();
        // Empty before the fragment has a view, so the wait in openGame can poll this without
        // failing.
        if (board.getView() == null) {
            return tiles;
        }
        ViewGroup content = board.getView().findViewById(R.id.GameContentLayout);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof TileView) {
                tiles.add((TileView) content.getChildAt(i));
            }
        }
        return tiles;
    }

    /** Drags the tile with the finger to the middle of the square (as BoardScreen.drag). */
    private static void drag(BoardFragment board, TileView tile, int column, int row) {
        ViewGroup content = board.getView().findViewById(R.id.GameContentLayout);
        BoardView boardView = find(content, BoardView.class);
        // One square is the board's laid-out width over 15, times its scale: a width of 1050 at
        // scale 0.5 gives 35, so column 7's middle lies 7.5 × 35 = 262.5 from the board's left
        // edge.
        float square = boardView.getLayoutParams().width / 15f * boardView.getScaleX();
        float fromX = tile.getX() + tile.getLayoutParams().width * tile.getScaleX() / 2;
        float fromY = tile.getY() + tile.getLayoutParams().height * tile.getScaleY() / 2;
        float toX = boardView.getX() + (column + 0.5f) * square;
        float toY = boardView.getY() + (row + 0.5f) * square;
        // Every event of the gesture shares this down time, so they form one touch.
        long down = SystemClock.uptimeMillis();
        touch(content, down, MotionEvent.ACTION_DOWN, fromX, fromY);
        // A halfway step lets the board see the finger move before it arrives.
        touch(content, down, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2);
        touch(content, down, MotionEvent.ACTION_MOVE, toX, toY);
        touch(content, down, MotionEvent.ACTION_UP, toX, toY);
        BoardScreen.settle();
    }

    private static void touch(View content, long down, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        content.dispatchTouchEvent(event);
        event.recycle();
        // 20 ms of main-looper time after each event lets the app handle it before the next one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /**
     * Depth-first search returning the first view of the type, the given view itself included, or
     * null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
