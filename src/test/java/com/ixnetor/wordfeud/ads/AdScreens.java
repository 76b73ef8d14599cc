package com.ixnetor.wordfeud.ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixnetor.wordfeud.R;
import com.ixnetor.wordfeud.testing.BoardScreen;
import com.ixnetor.wordfeud.testing.Ui;
import com.ixnetor.wordfeud.ui.WordFeudActivity;
import com.mopub.mobileads.MoPubView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the free edition's ads and links show on, worked as a user does: the game list and its
 * banner, a move on a board, the intents they start.
 */
final class AdScreens {

    /** Starts the game list and waits for its rows. */
    static ActivityController<WordFeudActivity> gameList() {
        ActivityController<WordFeudActivity> list = Robolectric.buildActivity(WordFeudActivity.class).setup();
        ListView games = list.get().findViewById(R.id.GameListView);
        Ui.waitFor(() -> games.getAdapter() != null && games.getAdapter().getCount() > 0);
        return list;
    }

    /** The banner (a MoPub view) on the screen, or null. */
    static MoPubView banner(Activity activity) {
        return find(activity.getWindow().getDecorView());
    }

    /** Lays two rack tiles across the centre square and taps Play; waits for the server's answer. */
    static void playAMove(BoardScreen board) {
        board.drag(board.rackTile(false), 7, 7);
        board.drag(board.rackTile(false), 8, 7);
        board.tap(R.id.PlayPassButton);
        Ui.waitFor(() -> board.pending().isEmpty());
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

    private static MoPubView find(View view) {
        if (view instanceof MoPubView) {
            return (MoPubView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                MoPubView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
