// Stand-in for MoPub's CustomEventInterstitial: the base of an app-made interstitial and the
// listener it reports to. The stand-in MoPubInterstitial loads and shows the one that a run or test
// names (MoPubInterstitial.setCustomEventClassName).
package com.mopub.mobileads;

import android.content.Context;

import java.util.Map;

public abstract class CustomEventInterstitial {

    public interface CustomEventInterstitialListener {
        void onInterstitialLoaded();

        void onInterstitialShown();

        void onInterstitialDismissed();
    }

    protected abstract void loadInterstitial(Context context, CustomEventInterstitialListener listener,
            Map<String, Object> localExtras, Map<String, String> serverExtras);

    protected abstract void showInterstitial();

    protected abstract void onInvalidate();
}
