/*
 * Decides when a MoPub full-screen interstitial may appear for one activity. preCacheInterstitial
 * creates and loads the ad. showInterstitial shows it once it is ready, or marks it to show when
 * it loads. onInterstitialShown records the time in a static shared by all instances, which keeps
 * at least two minutes between displays across activities. destroy should run when the activity
 * ends; it drops pending posts and the ad.
 */
package com.ixnetor.wordfeud.free;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import com.ixnetor.wordfeud.lib.WordFeudSettings;
import com.ixnetor.wordfeud.ui.ActivityHelper;
import com.ixnetor.wordfeud.ui.InterstitialController;
import com.ixnetor.wordfeud.util.StringUtils;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

public class WordFeudFreeInterstitialController implements InterstitialController, MoPubInterstitial.InterstitialAdListener
{
	private static final String TAG = "InterstitialController";
	private static final String DEFAULT_TABLET_PORTRAIT_AD_UNIT_ID = "YOUR_TABLET_PORTRAIT_INTERSTITIAL_AD_UNIT_ID";
	private static final String DEFAULT_TABLET_LANDSCAPE_AD_UNIT_ID = "YOUR_TABLET_LANDSCAPE_INTERSTITIAL_AD_UNIT_ID";
	private static final String DEFAULT_AD_UNIT_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";

	/**
	 * Holds the uptimeMillis of the last display. It is 0 until the first display, so the first
	 * check passes once the device has been up for more than two minutes.
	 */
	private static long sLastDisplayTime;
	private static final long AD_DELAY = 100;
	private static final long AD_DISPLAY_INTERVAL = 120000; // 2 minutes

	private Activity mActivity;
	private Handler mHandler = new Handler();
	private MoPubInterstitial mMoPubInterstitial;
	private boolean mShowInterstitialWhenReceived;

	public WordFeudFreeInterstitialController(Activity activity)
	{
		mActivity = activity;
	}

	@Override
	public void preCacheInterstitial()
	{
		WordFeudFreeApplication app = (WordFeudFreeApplication)mActivity.getApplication();
		// Creates at most one interstitial per controller; a later call with one already present
		// does nothing.
		if (app.shouldShowAds() && mMoPubInterstitial == null && readyForNextInterstitial())
		{
			Log.d(TAG, "MoPub: precaching interstitial");

			mMoPubInterstitial = new MoPubInterstitial(mActivity, getAdUnitId());
			mMoPubInterstitial.setKeywords(app.getMoPubKeywords());
			mMoPubInterstitial.setInterstitialAdListener(this);
			mMoPubInterstitial.load();
		}
	}

	@Override
	public void showInterstitial()
	{
		WordFeudFreeApplication app = (WordFeudFreeApplication)mActivity.getApplication();
		if (app.shouldShowAds() && readyForNextInterstitial())
		{
			doShowAd();
		}
	}

	@Override
	public void destroy()
	{
		// Cancels a delayed show posted by doShowAd, which would otherwise call show on a
		// destroyed interstitial.
		mHandler.removeCallbacksAndMessages(null);
		if (mMoPubInterstitial != null)
		{
			mMoPubInterstitial.destroy();
		}

		mActivity = null;
	}

	@Override
	public void onInterstitialDismissed(MoPubInterstitial moPubInterstitial)
	{
		Log.d(TAG, "MoPub interstitial was dismissed");
	}

	@Override
	public void onInterstitialFailed(MoPubInterstitial moPubInterstitial, MoPubErrorCode errorCode)
	{
		Log.d(TAG, String.format("MoPub interstitial failed to receive ad: %s", errorCode));
	}

	@Override
	public void onInterstitialClicked(MoPubInterstitial moPubInterstitial)
	{
		Log.d(TAG, "MoPub interstitial clicked");
	}

	@Override
	public void onInterstitialShown(MoPubInterstitial moPubInterstitial)
	{
		Log.d(TAG, "MoPub interstitial was shown");
		sLastDisplayTime = SystemClock.uptimeMillis();
	}

	@Override
	public void onInterstitialLoaded(MoPubInterstitial moPubInterstitial)
	{
		Log.d(TAG, "MoPub interstitial loaded");
		// doShowAd sets this flag when a show was requested before the ad finished loading.
		if (mShowInterstitialWhenReceived)
		{
			mMoPubInterstitial.show();
			mShowInterstitialWhenReceived = false;
		}
	}

	private String getAdUnitId()
	{
		String adUnitId;
		Resources res = mActivity.getResources();
		WordFeudSettings settings = ((WordFeudFreeApplication)mActivity.getApplication()).getSettings();

		if (ActivityHelper.isTablet(mActivity))
		{
			if (res.getBoolean(R.bool.is_tablet_landscape))
			{
				adUnitId = StringUtils.defaultIfNullOrEmpty(settings.getMoPubTabletLandscapeInterstitialId(),
						DEFAULT_TABLET_LANDSCAPE_AD_UNIT_ID);
			}
			else
			{
				adUnitId = StringUtils.defaultIfNullOrEmpty(settings.getMoPubTabletPortraitInterstitialId(),
						DEFAULT_TABLET_PORTRAIT_AD_UNIT_ID);
			}
		}
		else
		{
			adUnitId = StringUtils.defaultIfNullOrEmpty(settings.getMoPubInterstitialId(),DEFAULT_AD_UNIT_ID);
		}

		return adUnitId;
	}

	private boolean readyForNextInterstitial()
	{
		long currentTime = SystemClock.uptimeMillis();
		// For example, last shown at 500000 ms and now 600000 ms gives a gap of 100000, which is
		// not above 120000, so it is not ready; at 620001 ms it is ready. A negative gap also
		// counts as ready.
		long timeSinceLastDisplay = (currentTime - sLastDisplayTime);

		return timeSinceLastDisplay > AD_DISPLAY_INTERVAL || timeSinceLastDisplay < 0;
	}

	private void doShowAd()
	{
		// Without a precached interstitial the request is dropped, since nothing is loaded here.
		if (mMoPubInterstitial != null)
		{
			if (mMoPubInterstitial.isReady())
			{
				// The show runs AD_DELAY (100 ms) later on the handler rather than inside the
				// caller.
				mHandler.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						mMoPubInterstitial.show();
					}
				}, AD_DELAY);
			}
			else
			{
				mShowInterstitialWhenReceived = true;

			}
		}
	}
}
