/*
 * Builds each screen straight from an intent with Robolectric and checks what the screen does with
 * that input. The web page screen gets a page on the test server through an extra and must load
 * exactly that page. The consent screen is built twice over the default shared preferences, once
 * for each button. Each click must write the personalised-ads preference and finish the screen.
 */
package com.ixnetor.wordfeud.ads;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import com.ixnetor.wordfeud.free.R;
import com.ixnetor.wordfeud.free.WordFeudFreeApplication;
import com.ixnetor.wordfeud.free.ui.AdConsentActivity;
import com.ixnetor.wordfeud.lib.WordFeudApplication;
import com.ixnetor.wordfeud.testing.TestServer;
import com.ixnetor.wordfeud.ui.WebViewActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The two screens that open only from their intent: the web page screen and the ad consent screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensByIntentTest {
    @BeforeClass
    public static void startServer() {
        TestServer.get();
    }

    @Test
    public void theWebPageScreenLoadsThePageItIsGivenAndItsUpButtonClosesIt() {
        String page = TestServer.get().rootUrl() + "/tournaments/";
        // The page travels under the "extra.url" key, which the screen reads to decide what to
        // load.
        Intent intent = new Intent(WordFeudApplication.getInstance(), WebViewActivity.class).putExtra("extra.url", page);
        WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();

        // The WebView shadow records the last URL loaded, and that URL must be the one sent in.
        assertEquals(page, shadowOf((WebView) screen.findViewById(R.id.webView)).getLastLoadedUrl());
        // Android's home item is the action bar's up button.
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void eachConsentButtonRecordsTheChoiceAndClosesTheScreen() {
        // Both screens below write to this one preference file, so the second check must see the
        // first one's value replaced.
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(WordFeudApplication.getInstance());
        AdConsentActivity grant = Robolectric.buildActivity(AdConsentActivity.class).setup().get();
        grant.findViewById(R.id.agreeButton).performClick();
        // With a default of false, this passes only if agreeing actually stored true.
        assertEquals(true, settings.getBoolean(WordFeudFreeApplication.AdConsentManager.PREF_PERSONALIZED_ADS, false));
        assertTrue(grant.isFinishing());

        AdConsentActivity decline = Robolectric.buildActivity(AdConsentActivity.class).setup().get();
        decline.findViewById(R.id.declineButton).performClick();
        // The default is flipped to true here, so this passes only if declining stored false over
        // the earlier true.
        assertEquals(false, settings.getBoolean(WordFeudFreeApplication.AdConsentManager.PREF_PERSONALIZED_ADS, true));
        assertTrue(decline.isFinishing());
    }
}
