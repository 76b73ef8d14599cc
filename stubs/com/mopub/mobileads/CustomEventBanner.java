// Stand-in for MoPub's CustomEventBanner: the base of an app-made banner and the listener it
// reports to. The stand-in MoPubView loads and shows the one that a run or test names
// (MoPubView.setCustomEventClassName).
package com.mopub.mobileads;

import android.content.Context;
import android.view.View;

import java.util.Map;

public abstract class CustomEventBanner {

    public interface CustomEventBannerListener {
        void onBannerLoaded(View bannerView);

        void onBannerClicked();

        void onLeaveApplication();
    }

    protected abstract void loadBanner(Context context, CustomEventBannerListener listener,
            Map<String, Object> localExtras, Map<String, String> serverExtras);

    protected abstract void onInvalidate();
}
