package com.ixnetor.wordfeud.ads;

import android.os.Looper;
import android.view.View;

import com.ixnetor.wordfeud.R;
import com.ixnetor.wordfeud.free.UpgradeToPremiumCustomEventBanner;
import com.ixnetor.wordfeud.lib.WordFeudApplication;
import com.ixnetor.wordfeud.lib.WordFeudSettings;
import com.ixnetor.wordfeud.service.WordFeudService;
import com.ixnetor.wordfeud.testing.ServerGames;
import com.ixnetor.wordfeud.testing.Session;
import com.ixnetor.wordfeud.testing.TestServer;
import com.ixnetor.wordfeud.testing.Ui;
import com.ixnetor.wordfeud.ui.WordFeudActivity;
import com.mopub.mobileads.MoPubView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The banner under the game list of the free edition: shown while the user has no cookies (the ad
 * network serving the house banner), gone once the server grants them through a log-in reply or a
 * notification entry.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerTest {
    private static int sRun;

    private String mName;
    private long mMe;

    @BeforeClass
    public static void startServer() {
        TestServer.get();
    }

    @Before
    public void logIn() throws Exception {
        MoPubView.setCustomEventClassName(UpgradeToPremiumCustomEventBanner.class.getName());
        mName = "banner" + ++sRun;
        mMe = Session.logIn(mName);
    }

    @After
    public void serveNoHouseAd() {
        MoPubView.setCustomEventClassName(null);
    }

    @Test
    public void theBannerShowsUntilANotificationGrantsCookies() throws Exception {
        long rival = Session.addUser("rival" + mName);
        long game = Session.newGame(rival, mMe, mName);
        ActivityController<WordFeudActivity> list = AdScreens.gameList();
        WordFeudActivity activity = list.get();
        assertBannerShown(activity);
        View houseAd = AdScreens.banner(activity).getChildAt(0);
        houseAd.performClick();
        assertEquals(AdScreens.fullEditionStorePage(), AdScreens.startedView(activity).getDataString());

        ServerGames.play(rival, game, 7, 7, 2);
        // The service polls no sooner than 17 s after its last notification check, and its first
        // poll in the foreground fetches the whole status, not the notifications. The user leaves
        // the list for a while and comes back: the rival's move arrives (after the start's log-in);
        // again a while later, after the server granted cookies: the notification arrives. The move
        // may have come already with the start's recent games, so the test lets the first poll run
        // before it leaves again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(17));
        list.pause().resume();
        Ui.awaitServicePoll();
        Ui.waitFor(() -> service().getGame(game) != null && service().getGame(game).isLocalPlayersTurn());
        TestServer.get().grantCookies(mMe);
        list.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(17));
        list.resume();
        Ui.waitFor(() -> settings().hasCookies());
        assertEquals(View.VISIBLE, AdScreens.banner(activity).getVisibility());
        list.pause().resume();

        assertEquals(View.GONE, AdScreens.banner(activity).getVisibility());
        assertFalse(Ui.texts(activity).contains(activity.getString(R.string.remove_ads)));
    }

    @Test
    public void theBannerGoesWhenTheLogInGrantsCookies() throws Exception {
        TestServer.get().grantCookies(mMe);
        // The entry is read elsewhere, so only the log-in can tell this device.
        Session.ok(TestServer.get().actAs(mMe, "/user/notifications/", "[]"));
        assertFalse(settings().hasCookies());

        // The list's start logs the app in again, as each start of the app does.
        ActivityController<WordFeudActivity> list = AdScreens.gameList();
        assertBannerShown(list.get());
        Ui.waitFor(() -> settings().hasCookies());
        list.pause().resume();

        assertEquals(View.GONE, AdScreens.banner(list.get()).getVisibility());
        assertEquals(null, AdScreens.banner(AdScreens.gameList().get()));
    }

    private static void assertBannerShown(WordFeudActivity activity) {
        Ui.waitFor(() -> AdScreens.banner(activity) != null && AdScreens.banner(activity).getChildCount() > 0);
        MoPubView banner = AdScreens.banner(activity);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.ad_height), banner.getLayoutParams().height);
        assertTrue(Ui.texts(activity).toString(), Ui.texts(activity).contains(activity.getString(R.string.remove_ads)));
    }

    private static WordFeudService service() {
        return WordFeudApplication.getInstance().getWordFeudService();
    }

    private static WordFeudSettings settings() {
        return WordFeudApplication.getInstance().getSettings();
    }
}
