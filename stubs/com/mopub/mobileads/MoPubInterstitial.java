// Stand-in for MoPub's MoPubInterstitial. It fetches nothing and opens no screen: load() reports
// loaded (or failed when no ad unit id is set) and show() reports shown, then dismissed, to the
// InterstitialAdListener on the main looper.
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class MoPubInterstitial {

    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final String mAdUnitId;
    private InterstitialAdListener mListener;
    private boolean mReady;
    private boolean mDestroyed;

    public MoPubInterstitial(Activity activity, String adUnitId) {
        mAdUnitId = adUnitId;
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
                mReady = true;
                if (mListener != null) {
                    mListener.onInterstitialLoaded(MoPubInterstitial.this);
                }
            }
        });
    }

    public boolean isReady() {
        return mReady;
    }

    public boolean show() {
        if (mDestroyed || !mReady) {
            return false;
        }
        mReady = false;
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
    }
}
