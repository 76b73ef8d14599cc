// Stand-in for MoPub's MoPubView, the banner view. It fetches nothing: loadAd() reports loaded to
// the BannerAdListener on the main looper, or failed when no ad unit id is set. It shows no ad
// unless a run or test names a custom event class (setCustomEventClassName): that is the ad served,
// as MoPub serves an ad unit's custom event; its banner view is shown in this view, and its clicks
// reach the listener.
package com.mopub.mobileads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;

public class MoPubView extends FrameLayout {

    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

        void onBannerClicked(MoPubView banner);

        void onBannerExpanded(MoPubView banner);

        void onBannerCollapsed(MoPubView banner);
    }

    private static volatile String sCustomEventClassName;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private CustomEventBanner mCustomEvent;
    private BannerAdListener mBannerAdListener;
    private String mAdUnitId;
    private boolean mDestroyed;

    public MoPubView(Context context) {
        super(context);
    }

    public MoPubView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** For runs and tests: the CustomEventBanner class served for every ad unit, or null for none. */
    public static void setCustomEventClassName(String className) {
        sCustomEventClassName = className;
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    /** No ads are targeted, so keywords are not used. */
    public void setKeywords(String keywords) {
    }

    /** The stand-in never refreshes by itself: each loadAd() reports once. */
    public void setAutorefreshEnabled(boolean enabled) {
    }

    public void setBannerAdListener(BannerAdListener listener) {
        mBannerAdListener = listener;
    }

    public void loadAd() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mDestroyed || mBannerAdListener == null) {
                    return;
                }
                if (mAdUnitId == null || mAdUnitId.isEmpty()) {
                    mBannerAdListener.onBannerFailed(MoPubView.this, MoPubErrorCode.MISSING_AD_UNIT_ID);
                } else if (sCustomEventClassName != null) {
                    loadCustomEvent(sCustomEventClassName);
                } else {
                    mBannerAdListener.onBannerLoaded(MoPubView.this);
                }
            }
        });
    }

    private void loadCustomEvent(String className) {
        invalidateCustomEvent();
        try {
            mCustomEvent = (CustomEventBanner) Class.forName(className).newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        mCustomEvent.loadBanner(getContext(), new CustomEventBanner.CustomEventBannerListener() {
            @Override
            public void onBannerLoaded(View bannerView) {
                removeAllViews();
                addView(bannerView);
                mBannerAdListener.onBannerLoaded(MoPubView.this);
            }

            @Override
            public void onBannerClicked() {
                if (mBannerAdListener != null) {
                    mBannerAdListener.onBannerClicked(MoPubView.this);
                }
            }

            @Override
            public void onLeaveApplication() {
            }
        }, new HashMap<String, Object>(), new HashMap<String, String>());
    }

    private void invalidateCustomEvent() {
        if (mCustomEvent != null) {
            mCustomEvent.onInvalidate();
            mCustomEvent = null;
        }
    }

    public void destroy() {
        invalidateCustomEvent();
        mDestroyed = true;
        mHandler.removeCallbacksAndMessages(null);
        removeAllViews();
    }
}
