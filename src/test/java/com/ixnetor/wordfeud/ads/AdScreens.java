package com.ixnetor.wordfeud.ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixnetor.wordfeud.R;
import com.ixnetor.wordfeud.ui.BoardActivity;
import com.ixnetor.wordfeud.ui.BoardFragment;
import com.ixnetor.wordfeud.ui.BoardView;
import com.ixnetor.wordfeud.ui.TileView;
import com.ixnetor.wordfeud.ui.WordFeudActivity;
import com.ixnetor.wordfeud.testing.Ui;
import com.mopub.mobileads.MoPubView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The screens the free edition's ads and links show on, worked as a user does: the game list, a
 * game's board opened from it (tiles dragged with the finger, Play tapped), the intents they start.
 */
final class AdScreens {

    /** Starts the game list and waits for its games. */
    static ActivityController<WordFeudActivity> gameList() {
        ActivityController<WordFeudActivity> list = Robolectric.buildActivity(WordFeudActivity.class).setup();
        ListView games = list.get().findViewById(R.id.GameListView);
        Ui.waitFor(() -> games.getAdapter() != null && games.getAdapter().getCount() > 0);
        return list;
    }

    /** The banner (a MoPub view) on the screen, or null. */
    static MoPubView banner(Activity activity) {
        return find(activity.getWindow().getDecorView(), MoPubView.class);
    }

    /** Taps the game in the list and follows to its board. */
    static BoardActivity openBoard(WordFeudActivity list, long gameId) {
        ListView games = list.findViewById(R.id.GameListView);
        Ui.waitFor(() -> row(games, gameId) >= 0);
        int row = row(games, gameId);
        games.performItemClick(games.getAdapter().getView(row, null, games), row, gameId);
        Ui.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        BoardActivity board = Ui.follow(list, BoardActivity.class);
        Ui.waitFor(() -> fragment(board) != null && rackTile(board) != null);
        return board;
    }

    /** Lays two rack tiles across the centre square and taps Play; waits for the server's answer. */
    static void playAMove(BoardActivity board) {
        drag(board, rackTile(board), 7, 7);
        drag(board, rackTile(board), 8, 7);
        tap(fragment(board).getView().findViewById(R.id.PlayPassButton));
        Ui.waitFor(() -> boardView(board).getPendingTileViews().isEmpty());
    }

    /** Taps a button; ButterKnife's listeners take the next tap only after the main looper ran. */
    static void tap(View button) {
        assertTrue(button.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view intent that the activity started last, or fails. */
    static Intent startedView(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent == null ? null : intent.getAction());
        return intent;
    }

    static String fullEditionStorePage() {
        return "market://details?id=com.ixnetor.wordfeud.full";
    }

    private static int row(ListView games, long gameId) {
        for (int i = 0; i < games.getAdapter().getCount(); i++) {
            if (games.getAdapter().getItemId(i) == gameId) {
                return i;
            }
        }
        return -1;
    }

    private static BoardFragment fragment(BoardActivity board) {
        return (BoardFragment) board.getSupportFragmentManager().findFragmentByTag("board");
    }

    private static ViewGroup content(BoardActivity board) {
        return fragment(board).getView().findViewById(R.id.GameContentLayout);
    }

    private static BoardView boardView(BoardActivity board) {
        return find(content(board), BoardView.class);
    }

    private static TileView rackTile(BoardActivity board) {
        ViewGroup content = content(board);
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (child instanceof TileView && !((TileView) child).getTile().isBlank()) {
                return (TileView) child;
            }
        }
        return null;
    }

    /** Drags the tile with the finger from where it rests to the middle of the square. */
    private static void drag(BoardActivity board, TileView tile, int column, int row) {
        BoardView boardView = boardView(board);
        float square = boardView.getLayoutParams().width / 15f * boardView.getScaleX();
        float fromX = tile.getX() + tile.getLayoutParams().width * tile.getScaleX() / 2;
        float fromY = tile.getY() + tile.getLayoutParams().height * tile.getScaleY() / 2;
        float toX = boardView.getX() + (column + 0.5f) * square;
        float toY = boardView.getY() + (row + 0.5f) * square;
        long down = SystemClock.uptimeMillis();
        touch(board, down, MotionEvent.ACTION_DOWN, fromX, fromY);
        touch(board, down, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2);
        touch(board, down, MotionEvent.ACTION_MOVE, toX, toY);
        touch(board, down, MotionEvent.ACTION_UP, toX, toY);
        // The tile's animations run to their end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void touch(BoardActivity board, long down, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        content(board).dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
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
