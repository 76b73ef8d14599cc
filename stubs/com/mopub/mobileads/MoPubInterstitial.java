// Stand-in for MoPub's MoPubInterstitial. It fetches nothing: load() reports loaded (or failed when
// no ad unit id is set) and show() reports shown, then dismissed, to the InterstitialAdListener on
// the main looper. When a run or test names a custom event class (setCustomEventClassName), that
// is the ad served, as MoPub serves an ad unit's custom event: load() creates it and has it load,
// show() has it show, and what it reports reaches the listener.
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class MoPubInterstitial {

    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    private static volatile String sCustomEventClassName;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Activity mActivity;
    private final String mAdUnitId;
    private CustomEventInterstitial mCustomEvent;
    private InterstitialAdListener mListener;
    private boolean mReady;
    private boolean mDestroyed;

    public MoPubInterstitial(Activity activity, String adUnitId) {
        mActivity = activity;
        mAdUnitId = adUnitId;
    }

    /** For runs and tests: the CustomEventInterstitial class served for every ad unit, or null for none. */
    public static void setCustomEventClassName(String className) {
        sCustomEventClassName = className;
    }

    /** No ads are targeted, so keywords are not used. */
    public void setKeywords(String keywords) {
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        mListener = listener;
    }

    public void load() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mDestroyed) {
                    return;
                }
                if (mAdUnitId == null || mAdUnitId.isEmpty()) {
                    if (mListener != null) {
                        mListener.onInterstitialFailed(MoPubInterstitial.this, MoPubErrorCode.MISSING_AD_UNIT_ID);
                    }
                    return;
                }
                if (sCustomEventClassName != null) {
                    loadCustomEvent(sCustomEventClassName);
                    return;
                }
                onLoaded();
            }
        });
    }

    private void onLoaded() {
        mReady = true;
        if (mListener != null) {
            mListener.onInterstitialLoaded(this);
        }
    }

    private void loadCustomEvent(String className) {
        try {
            mCustomEvent = (CustomEventInterstitial) Class.forName(className).newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        mCustomEvent.loadInterstitial(mActivity, new CustomEventInterstitial.CustomEventInterstitialListener() {
            @Override
            public void onInterstitialLoaded() {
                onLoaded();
            }

            @Override
            public void onInterstitialShown() {
                if (mListener != null) {
                    mListener.onInterstitialShown(MoPubInterstitial.this);
                }
            }

            @Override
            public void onInterstitialDismissed() {
                if (mListener != null) {
                    mListener.onInterstitialDismissed(MoPubInterstitial.this);
                }
            }
        }, new HashMap<String, Object>(), new HashMap<String, String>());
    }

    public boolean isReady() {
        return mReady;
    }

    public boolean show() {
        if (mDestroyed || !mReady) {
            return false;
        }
        mReady = false;
        if (mCustomEvent != null) {
            mCustomEvent.showInterstitial();
            return true;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onInterstitialShown(MoPubInterstitial.this);
                    mListener.onInterstitialDismissed(MoPubInterstitial.this);
                }
            }
        });
        return true;
    }

    public void destroy() {
        mDestroyed = true;
        mReady = false;
        mHandler.removeCallbacksAndMessages(null);
        mListener = null;
        if (mCustomEvent != null) {
            mCustomEvent.onInvalidate();
        }
    }
}
