/*
 * Checks that a game the opponent resigned shows up behind the game list's recently-finished
 * button. It then checks that the game opens in FinishedGamePagerActivity with its result texts
 * and is afterwards marked seen on the server. Each test starts by moving the clock forward so the
 * app's polling can run. The seenFinished helper reads the server's game state back as the user.
 */
package com.ixnetor.wordfeud.notifications;

import android.view.View;
import android.widget.Button;

import com.ixnetor.wordfeud.R;
import com.ixnetor.wordfeud.testing.Session;
import com.ixnetor.wordfeud.testing.TestServer;
import com.ixnetor.wordfeud.testing.Ui;
import com.ixnetor.wordfeud.ui.FinishedGamePagerActivity;
import com.ixnetor.wordfeud.ui.WordFeudActivity;

import org.json.JSONException;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertTrue;

/**
 * The game list's entry for recently finished games opens them in the pager, one board each.
 */
@RunWith(RobolectricTestRunner.class)
public class RecentlyFinishedGamesTest {

    @BeforeClass
    public static void startServer() {
        TestServer.get();
    }

    /** The service polls only once the device has been up longer than its update delay. */
    @Before
    public void deviceUpForAMinute() {
        // One minute is enough to pass that delay; without it the finished game does not reach the
        // list, and the button wait below is not met.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
    }

    private static boolean seenFinished(long userId, long gameId) {
        try {
            // Fetches the game as the user with an empty JSON array as the body and reads the
            // game's seen_finished flag.
            return Session.ok(TestServer.get().actAs(userId, "/game/" + gameId + "/", "[]")).getJSONObject("game")
                    .getBoolean("seen_finished");
        } catch (JSONException e) {
            // JSONException is checked, so it is wrapped; this lets the method serve as a waitFor
            // condition inside a lambda.
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void recentlyFinishedGamesOpenInThePager() throws Exception {
        long me = Session.logIn("finisher1");
        long bob = Session.addUser("quitter1");
        long game = Session.newGame(bob, me, "finisher1");
        // bob resigns, which ends the game with me as winner; this result is what the pager texts
        // below describe.
        Session.ok(TestServer.get().actAs(bob, "/game/" + game + "/resign/", "[]"));

        WordFeudActivity gameList = Robolectric.buildActivity(WordFeudActivity.class).setup().get();
        Button recent = (Button) gameList.findViewById(R.id.RecentlyFinishedGamesTextView);
        // The button becoming visible is the sign that the finished game has loaded into the list.
        Ui.waitFor(() -> recent.getVisibility() == View.VISIBLE);
        recent.performClick();
        FinishedGamePagerActivity pager = Ui.follow(gameList, FinishedGamePagerActivity.class);
        Ui.waitFor(() -> Ui.texts(pager).contains("quitter1"));

        List<String> texts = Ui.texts(pager);
        assertTrue(texts.toString(), texts.contains("You won against quitter1") && texts.contains("quitter1 resigned"));
        // Opening the game in the pager should flag it seen_finished on the server; the check
        // polls because the update is not immediate.
        Ui.waitFor(() -> seenFinished(me, game));
    }
}
