/*
 * Checks the portrait tablet layout, where the game list fragment sits in a DrawerLayout over
 * board_frag. The drawer starts open; tapping a game's row loads its board in board_frag within
 * the same activity, slides the drawer shut and shows a hint, which goes 5 s later. Time is
 * stepped by hand on the main looper, as nothing draws frames in the test.
 */
package com.ixnetor.wordfeud.tablet;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;

import com.ixnetor.wordfeud.R;
import com.ixnetor.wordfeud.testing.Session;
import com.ixnetor.wordfeud.testing.TestServer;
import com.ixnetor.wordfeud.testing.Ui;
import com.ixnetor.wordfeud.ui.BoardFragment;
import com.ixnetor.wordfeud.ui.WordFeudActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The portrait tablet form of the main screen (res/layout-sw600dp-port): the game list is a drawer
 * over board_frag. alice is the app's user, bob her opponent on the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w800dp-h1280dp-port")
public class TabletDrawerTest {

    @BeforeClass
    public static void startServer() {
        // Obtains the shared TestServer before any test runs.
        TestServer.get();
    }

    @Test
    public void theListOpensInADrawerThatClosesOnTheTappedGamesBoard() throws Exception {
        long alice = Session.logIn("draweralice");
        long bob = Session.addUser("drawerbob");
        long game = Session.newGame(alice, bob, "drawerbob");

        WordFeudActivity activity = Robolectric.buildActivity(WordFeudActivity.class).setup().get();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        Fragment list = activity.getSupportFragmentManager().findFragmentById(R.id.list_frag);
        // The list's view being a direct child of the DrawerLayout is what puts it in the drawer.
        assertSame(drawer, list.getView().getParent());
        Ui.waitFor(() -> drawer.isDrawerOpen(list.getView()));
        ListView games = activity.findViewById(R.id.GameListView);
        Ui.waitFor(() -> row(games, game) >= 0);
        View hint = activity.findViewById(R.id.DrawerHintLayout);
        // The hint stays hidden while the drawer is open.
        assertEquals(View.GONE, hint.getVisibility());

        int row = row(games, game);
        // row() gives the index among visible children, so the adapter position adds the first
        // visible position; the game id is passed as the item id.
        games.performItemClick(games.getChildAt(row), games.getFirstVisiblePosition() + row, game);
        Ui.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.board_frag)
                instanceof BoardFragment);
        assertEquals(game, ((BoardFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.board_frag)).getGame().getId());
        // The board opened in place: no activity was started, unlike BoardScreen.open, where the
        // tap starts BoardActivity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(View.VISIBLE, hint.getVisibility());
        // Showing the hint is recorded in the settings.
        assertTrue(activity.getWordFeudSettings().hasShownGameListDrawerHint());

        // The drawer slides shut; the hint goes after 5 seconds.
        for (int frame = 0; frame < 60; frame++) {
            // The slide moves on as frames draw; the test host draws none, so step it here.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // 60 steps of 16 ms give the slide about 0.96 s of looper time.
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerVisible(list.getView()));
        // Under 1 s has passed, short of the hint's 5 s.
        assertEquals(View.VISIBLE, hint.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, hint.getVisibility());
    }

    /**
     * Index of the game's row among the visible children, or -1 while it is not on screen, which
     * keeps the waits above polling until the list has loaded.
     */
    private static int row(ListView games, long game) {
        for (int i = 0; i < games.getChildCount(); i++) {
            if (games.getItemIdAtPosition(games.getFirstVisiblePosition() + i) == game) {
                return i;
            }
        }
        return -1;
    }
}
