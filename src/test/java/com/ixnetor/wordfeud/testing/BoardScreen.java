package com.ixnetor.wordfeud.testing;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnetor.wordfeud.R;
import com.ixnetor.wordfeud.lib.WordFeudApplication;
import com.ixnetor.wordfeud.model.Game;
import com.ixnetor.wordfeud.model.Tile;
import com.ixnetor.wordfeud.ui.BoardActivity;
import com.ixnetor.wordfeud.ui.BoardFragment;
import com.ixnetor.wordfeud.ui.BoardView;
import com.ixnetor.wordfeud.ui.TileView;
import com.ixnetor.wordfeud.ui.WordFeudActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The game board as a user works it: open a game from the game list, drag tiles with the finger
 * (MotionEvents on the board's content layout, which BoardFragment listens to), read the rack,
 * the pending tiles and the score badge, answer the dialogs it shows.
 */
public final class BoardScreen {
    public final ActivityController<BoardActivity> controller;
    public final BoardActivity activity;

    private BoardScreen(ActivityController<BoardActivity> controller) {
        this.controller = controller;
        this.activity = controller.get();
    }

    /** Starts the game list, taps the game's row and follows to the board it opens. */
    public static BoardScreen open(long gameId) {
        // Zoomed out, the whole board fits the screen, so every square can take a tile.
        WordFeudApplication.getInstance().getSettings().setStartZoomedIn(false);
        WordFeudActivity list = Robolectric.buildActivity(WordFeudActivity.class).setup().get();
        ListView listView = list.findViewById(R.id.GameListView);
        Ui.waitFor(() -> row(listView, gameId) >= 0);
        // The games fetched at log-in may predate the test's last plays; the list's own fetch
        // brings the game as the server has it now.
        long me = WordFeudApplication.getInstance().getSettings().getUserId();
        Ui.waitFor(() -> appRack(gameId).equals(uncheckedServerRack(me, gameId)));
        int row = row(listView, gameId);
        listView.performItemClick(listView.getAdapter().getView(row, null, listView), row, gameId);
        Ui.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        // As Ui.follow, keeping the controller: the test may take the board to the background.
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(BoardActivity.class.getName(), intent.getComponent().getClassName());
        BoardScreen screen = new BoardScreen(Robolectric.buildActivity(BoardActivity.class, intent).setup());
        Ui.waitFor(() -> screen.fragment() != null && screen.rack().size() > 0);
        return screen;
    }

    private static String appRack(long gameId) {
        Game game = WordFeudApplication.getInstance().getWordFeudService().getGame(gameId);
        if (game == null || game.isSummary()) {
            return "";
        }
        StringBuilder letters = new StringBuilder();
        for (Tile tile : game.getLocalPlayer().getRack().getAll()) {
            letters.append(tile.isBlank() ? " " : tile.getLetter());
        }
        return sorted(letters.toString());
    }

    private static String uncheckedServerRack(long userId, long gameId) {
        try {
            return serverRack(userId, gameId);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int row(ListView listView, long gameId) {
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            if (listView.getAdapter().getItemId(i) == gameId) {
                return i;
            }
        }
        return -1;
    }

    public BoardFragment fragment() {
        return (BoardFragment) activity.getSupportFragmentManager().findFragmentByTag("board");
    }

    public ViewGroup content() {
        return fragment().getView().findViewById(R.id.GameContentLayout);
    }

    public BoardView board() {
        return find(content(), BoardView.class);
    }

    /** The tiles resting in the rack, left to right. */
    public List<TileView> rack() {
        List<TileView> tiles = new ArrayList<>();
        ViewGroup content = content();
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof TileView) {
                tiles.add((TileView) content.getChildAt(i));
            }
        }
        tiles.sort(Comparator.comparingDouble(View::getX));
        return tiles;
    }

    /** The rack's letters, left to right; a blank is " ". */
    public String rackLetters() {
        StringBuilder letters = new StringBuilder();
        for (TileView tile : rack()) {
            letters.append(tile.getTile().getLetter());
        }
        return letters.toString();
    }

    /** The first rack tile that is (or is not) a blank. */
    public TileView rackTile(boolean blank) {
        for (TileView tile : rack()) {
            if (tile.getTile().isBlank() == blank) {
                return tile;
            }
        }
        return null;
    }

    /** Drags the tile with the finger from where it rests to the middle of the square. */
    public void drag(TileView tile, int column, int row) {
        float fromX = tile.getX() + tile.getLayoutParams().width * tile.getScaleX() / 2;
        float fromY = tile.getY() + tile.getLayoutParams().height * tile.getScaleY() / 2;
        BoardView board = board();
        float square = board.getLayoutParams().width / 15f * board.getScaleX();
        float toX = board.getX() + (column + 0.5f) * square;
        float toY = board.getY() + (row + 0.5f) * square;
        gesture(fromX, fromY, toX, toY);
    }

    /** Drags a tile lying on the board (not yet played) back down to the rack. */
    public void dragBack(int column, int row) {
        BoardView board = board();
        float square = board.getLayoutParams().width / 15f * board.getScaleX();
        View content = content();
        gesture(board.getX() + (column + 0.5f) * square, board.getY() + (row + 0.5f) * square,
                content.getWidth() / 2f, content.getHeight() - square / 2);
    }

    /** Taps the point count times in quick succession (twice is a double tap), then lets the app run. */
    public void tap(float x, float y, int count) {
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < 2 * count; i++) {
            // Each touch lasts 20 ms, the next begins 40 ms later; the app does not run in between.
            MotionEvent event = MotionEvent.obtain(down + i / 2 * 60, down + i / 2 * 60 + i % 2 * 20,
                    i % 2 == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP, x, y, 0);
            content().dispatchTouchEvent(event);
            event.recycle();
        }
        settle();
    }

    private void gesture(float fromX, float fromY, float toX, float toY) {
        long down = SystemClock.uptimeMillis();
        touch(down, MotionEvent.ACTION_DOWN, fromX, fromY);
        touch(down, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2);
        touch(down, MotionEvent.ACTION_MOVE, toX, toY);
        touch(down, MotionEvent.ACTION_UP, toX, toY);
        settle();
    }

    private void touch(long down, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        content().dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Lets the tile and badge animations run to their end. */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** "col,row=letter" of each tile placed this turn, e.g. [7,7=A, 8,7=B]. */
    public List<String> pending() {
        List<String> tiles = new ArrayList<>();
        for (TileView tile : board().getPendingTileViews()) {
            tiles.add(tile.getColumn() + "," + tile.getRow() + "=" + tile.getTile().getLetter());
        }
        return tiles;
    }

    /** The score badge's text, or null while no badge is shown. */
    public String badge() {
        TextView badge = find(board(), TextView.class);
        return badge == null || badge.getAlpha() == 0 ? null : badge.getText().toString();
    }

    public void tap(int buttonId) {
        View button = fragment().getView().findViewById(buttonId);
        button.performClick();
        // ButterKnife's click listeners take the next click only after the main looper has run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public String button(int buttonId) {
        TextView button = fragment().getView().findViewById(buttonId);
        return button.isEnabled() ? button.getText().toString() : "(" + button.getText() + ")";
    }

    /** The message of the alert dialog on top, or null; the progress dialog has none to read. */
    public static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (!(dialog instanceof AlertDialog) || dialog instanceof ProgressDialog || !dialog.isShowing()) {
            return null;
        }
        TextView message = dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** Taps a button (DialogInterface.BUTTON_*) of the alert dialog on top. */
    public static void answer(int whichButton) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(whichButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The title over the board, e.g. "Your turn". */
    public String title() {
        return ((TextView) activity.getSupportActionBar().getCustomView()).getText().toString();
    }

    /** Picks an item of the board's options menu. */
    public void menu(int itemId) {
        shadowOf(activity).clickMenuItem(itemId);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits for what the opponent did on the server to reach the open board. The service polls
     * every 17 s, and no sooner than 17 s after its last check; the test lets that time pass on the
     * app's clock, then pauses and resumes the board (the user glances at a notification), which
     * restarts the polling at once.
     */
    public void awaitPoll(BooleanSupplier condition) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(17));
        controller.pause().resume();
        Ui.waitFor(condition);
    }

    /** The game as the server shows it to the user. */
    public static JSONObject serverGame(long userId, long gameId) throws JSONException {
        return Session.ok(TestServer.get().actAs(userId, "/game/" + gameId + "/", "[]")).getJSONObject("game");
    }

    /** The user's rack on the server, as letters in a sorted string; a blank is " ". */
    public static String serverRack(long userId, long gameId) throws JSONException {
        JSONArray players = serverGame(userId, gameId).getJSONArray("players");
        for (int i = 0; i < players.length(); i++) {
            if (players.getJSONObject(i).getLong("id") == userId) {
                JSONArray rack = players.getJSONObject(i).getJSONArray("rack");
                StringBuilder letters = new StringBuilder();
                for (int t = 0; t < rack.length(); t++) {
                    letters.append(rack.getString(t).isEmpty() ? " " : rack.getString(t));
                }
                return sorted(letters.toString());
            }
        }
        return null;
    }

    public static String sorted(String letters) {
        char[] chars = letters.toCharArray();
        Arrays.sort(chars);
        return new String(chars);
    }

    /** The texts of the players' rows in the footer, e.g. [alice, 12, bob, 0, 86]. */
    public List<String> footer() {
        return texts(fragment().getView().findViewById(R.id.PlayersLayout));
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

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
