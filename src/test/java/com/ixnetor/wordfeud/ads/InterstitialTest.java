package com.ixnetor.wordfeud.ads;

import android.content.Intent;
import android.os.Looper;

import com.ixnetor.wordfeud.R;
import com.ixnetor.wordfeud.free.InternalAdActivity;
import com.ixnetor.wordfeud.free.UpgradeToPremiumCustomEventInterstitial;
import com.ixnetor.wordfeud.testing.BoardScreen;
import com.ixnetor.wordfeud.testing.Session;
import com.ixnetor.wordfeud.testing.TestServer;
import com.ixnetor.wordfeud.testing.Ui;
import com.mopub.mobileads.MoPubInterstitial;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Interstitials after a move on the board, with the ad network serving the house interstitial: it
 * opens the free edition's own ad screen. The two-minute spacing is kept across boards (and test
 * runs: the app keeps the last show time, the test clock restarts each test), so each test lets a
 * different, long time pass first, as a phone that has been on for a while.
 */
@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {
    private static int sRun;

    private long mMe;

    @BeforeClass
    public static void startServer() {
        TestServer.get();
    }

    @Before
    public void logIn() {
        MoPubInterstitial.setCustomEventClassName(UpgradeToPremiumCustomEventInterstitial.class.getName());
        mMe = Session.logIn("player" + ++sRun + "i");
    }

    @After
    public void serveNoHouseAd() {
        MoPubInterstitial.setCustomEventClassName(null);
    }

    @Test
    public void anInterstitialShowsAfterAMoveAtMostOnceInTwoMinutes() throws Exception {
        long first = newGame("a");
        long second = newGame("b");
        long third = newGame("c");
        idle(Duration.ofHours(2));

        BoardScreen board = BoardScreen.open(first);
        AdScreens.playAMove(board);
        assertEquals(InternalAdActivity.class.getName(), nextAd(board).getComponent().getClassName());

        board = BoardScreen.open(second);
        AdScreens.playAMove(board);
        idle(Duration.ofSeconds(5));
        assertNull(shadowOf(board.activity).getNextStartedActivity());

        idle(Duration.ofMinutes(2));
        board = BoardScreen.open(third);
        AdScreens.playAMove(board);
        assertEquals(InternalAdActivity.class.getName(), nextAd(board).getComponent().getClassName());
    }

    @Test
    public void theHouseInterstitialLeadsToTheFullEditionOrIsSkipped() throws Exception {
        long game = newGame("d");
        idle(Duration.ofHours(1));
        BoardScreen board = BoardScreen.open(game);
        AdScreens.playAMove(board);
        Intent ad = nextAd(board);

        ActivityController<InternalAdActivity> buy = Robolectric.buildActivity(InternalAdActivity.class, ad).setup();
        List<String> texts = Ui.texts(buy.get());
        assertTrue(texts.toString(), texts.contains(buy.get().getString(R.string.donate_ad_text)));
        AdScreens.tap(buy.get().findViewById(R.id.BuyButton));
        assertEquals(AdScreens.fullEditionStorePage(), AdScreens.startedView(buy.get()).getDataString());
        // Back from the store, the ad is gone.
        assertFalse(buy.get().isFinishing());
        buy.pause().stop().restart().resume();
        assertTrue(buy.get().isFinishing());

        InternalAdActivity skip = Robolectric.buildActivity(InternalAdActivity.class, ad).setup().get();
        AdScreens.tap(skip.findViewById(R.id.SkipButton));
        assertTrue(skip.isFinishing());
    }

    private long newGame(String suffix) throws Exception {
        String rival = "rival" + sRun + suffix;
        return Session.newGame(mMe, Session.addUser(rival), rival);
    }

    /** The screen the board started after the move, once the ad's short delay has passed. */
    private static Intent nextAd(BoardScreen board) {
        Ui.waitFor(() -> {
            idle(Duration.ofMillis(100));
            return shadowOf(board.activity).peekNextStartedActivity() != null;
        });
        return shadowOf(board.activity).getNextStartedActivity();
    }

    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}
