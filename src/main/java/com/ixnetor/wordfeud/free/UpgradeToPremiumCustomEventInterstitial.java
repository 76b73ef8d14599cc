/*
 * Acts as a MoPub interstitial custom event that shows InternalAdActivity instead of a network ad.
 * loadInterstitial keeps the context and listener and reports success at once. showInterstitial
 * starts the activity, then reports it shown after 100 ms and dismissed after 2000 ms on the
 * handler, regardless of when the user really closes it. onInvalidate clears the stored
 * references.
 */
package com.ixnetor.wordfeud.free;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.mopub.mobileads.CustomEventInterstitial;

import java.util.Map;

public class UpgradeToPremiumCustomEventInterstitial extends CustomEventInterstitial
{
    private CustomEventInterstitialListener mListener;
    private Context mContext;
    private Handler mHandler = new Handler();

    @Override
    protected void loadInterstitial(final Context context, final CustomEventInterstitialListener listener, final Map<String,
            Object> localExtras, final Map<String, String> serverExtras)
    {
        mListener = listener;
        mContext = context;

        mListener.onInterstitialLoaded();
    }

    @Override
    protected void onInvalidate()
    {
        mListener = null;
        mContext = null;
        mHandler = null;
    }

    @Override
    public void showInterstitial()
    {
        Intent intent = new Intent(mContext, InternalAdActivity.class);
        mContext.startActivity(intent);

        mHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // The delayed callbacks stay queued after onInvalidate, so each one checks that
                // the listener is still set.
                if (mListener != null)
                {
                    mListener.onInterstitialShown();
                }
            }
        }, 100);

        mHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (mListener != null)
                {
                    mListener.onInterstitialDismissed();
                }
            }
        }, 2000);
    }
}
