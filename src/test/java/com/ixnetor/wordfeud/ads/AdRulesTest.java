package com.ixnetor.wordfeud.ads;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.ixnetor.wordfeud.free.WordFeudFreeApplication;
import com.ixnetor.wordfeud.lib.WordFeudApplication;
import com.ixnetor.wordfeud.testing.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Whether the free edition shows ads and hides statistics: ads unless the server granted cookies
 * or the full edition is installed signed as this one (the app's own check of the package);
 * statistics exactly when there are no ads.
 */
@RunWith(RobolectricTestRunner.class)
public class AdRulesTest {
    private static final Signature OURS = new Signature("0a0b0c");

    @BeforeClass
    public static void startServer() {
        TestServer.get();
    }

    @Test
    public void withNeitherCookiesNorTheFullEditionAdsShowAndStatisticsHide() {
        WordFeudFreeApplication app = app();
        assertEquals(false, app.isFullVersion());
        // [ads, ads in the game list, leaderboard on the board, statistics]: a phone shows the banner.
        assertEquals(Arrays.asList(true, true, false, false), rules(app));
    }

    @Test
    public void cookiesTurnTheAdsOffAndTheStatisticsOn() {
        WordFeudFreeApplication app = app();
        app.getSettings().setCookies(true);
        assertEquals(Arrays.asList(false, false, false, true), rules(app));
    }

    @Test
    public void theFullEditionTurnsTheAdsOffOnlyWhenSignedAsThisOne() {
        WordFeudFreeApplication app = app();
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        packages.getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] {OURS};

        installFullEdition(packages, new Signature("0d0e0f"));
        assertEquals(Arrays.asList(true, true, false, false), rules(app));

        installFullEdition(packages, OURS);
        assertEquals(Arrays.asList(false, false, false, true), rules(app));
    }

    private static void installFullEdition(ShadowPackageManager packages, Signature signature) {
        PackageInfo full = new PackageInfo();
        full.packageName = WordFeudApplication.APP_PACKAGE_FULL;
        full.signatures = new Signature[] {signature};
        packages.installPackage(full);
    }

    private static List<Boolean> rules(WordFeudFreeApplication app) {
        return Arrays.asList(app.shouldShowAds(), app.shouldShowAdsInGameList(), app.shouldShowAdsInBoardFragment(),
                app.shouldShowStats());
    }

    private static WordFeudFreeApplication app() {
        return (WordFeudFreeApplication) WordFeudApplication.getInstance();
    }
}
