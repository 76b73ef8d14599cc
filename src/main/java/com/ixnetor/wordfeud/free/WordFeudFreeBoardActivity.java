package com.ixnetor.wordfeud.free;

import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import com.ixnetor.wordfeud.ui.BoardActivity;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

/**
 * Free board screen that shows a MoPub interstitial at most once per AD_DISPLAY_INTERVAL, 120000
 * ms.
 */
public class WordFeudFreeBoardActivity extends BoardActivity implements MoPubInterstitial.InterstitialAdListener {

	private static final String TAG = "WordFeudFreeBoardActivity";

	/**
	 * The MoPub adUnitId used when the settings provide none.
	 */
	private static final String DEFAULT_AD_UNIT_ID = "YOUR_MOPUB_AD_UNIT_ID";

	/**
	 * The interval between interstitial ad displays in milliseconds.
	 */
	private static final long AD_DISPLAY_INTERVAL = 1000 * 60 * 2; // Every 2 minutes
	
	/**
	 * Class-level timer that tracks if the next interstitial is ready to be displayed.
	 */
	private static long sLastDisplayTime;
	
	/**
	 * The delay in milliseconds before a ready interstitial is shown.
	 */
	private static final long AD_DELAY = 100;

	/**
	 * The mMoPubInterstitial to load, show, and display
	 */
	private MoPubInterstitial mMoPubInterstitial;

	/**
	 * Flag that indicates this activity should show an interstitial when one is
	 * received.
	 */
	private boolean mShowInterstitialWhenReceived;

	/**
	 * Handler used to show the interstitial after a delay.
	 */
	private Handler mHandler = new Handler();

	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		mHandler.removeCallbacksAndMessages(null);
		// Released before super.onDestroy() so the ad does not outlive the activity.
		if (mMoPubInterstitial != null) {
			mMoPubInterstitial.destroy();
		}
		
		super.onDestroy();
	}

	@Override
	protected void onStart() {
	     super.onStart();
	}
	
	@Override
	protected void onStop() {
	     super.onStop();
    }
	
	
	
	@Override
	public void maybeShowAd() {
		WordFeudFreeApplication app = (WordFeudFreeApplication) getApplication();
		
		// Does nothing until preCacheInterstitial has created an interstitial.
		if (app.shouldShowAds() && readyForNextInterstitial()) {
			
			showAd();
		}
	}

	@Override
	public void preCacheInterstitial() {
		WordFeudFreeApplication app = (WordFeudFreeApplication) getApplication();
		
		if (!app.shouldShowAds()) {
			return;
		}
		
		// Creates one interstitial per activity. Once mMoPubInterstitial is set, later calls do
		// not load again.
		if (mMoPubInterstitial == null && readyForNextInterstitial()) {
			
			Log.d(TAG, "MoPub: precaching interstitial");
			
			mMoPubInterstitial = new MoPubInterstitial(this, getAdUnitId());
			mMoPubInterstitial.setInterstitialAdListener(this);
			mMoPubInterstitial.load();
		}
	}

	private String getAdUnitId() {
		String adUnitId = getWordFeudSettings().getMoPubInterstitialId();
		
		// Only an empty string is replaced; any other value, null included, is passed through.
		if ("".equals(adUnitId)) {
			adUnitId = DEFAULT_AD_UNIT_ID;
		}
		
		return adUnitId;
	}
	
	/**
	 * uptimeMillis counts from boot and excludes deep sleep. Example: last shown at 300000, now
	 * 400000 gives 100000, not ready.
	 */
	private boolean readyForNextInterstitial() {
		long currentTime = SystemClock.uptimeMillis();

		// A negative difference means the clock has been reset since the last display.
		long timeSinceLastDisplay = currentTime - sLastDisplayTime;
		return timeSinceLastDisplay > AD_DISPLAY_INTERVAL || timeSinceLastDisplay < 0;
	}
	
	public void showAd() {
		if (mMoPubInterstitial != null) {
			if (mMoPubInterstitial.isReady()) {
				// Shown after AD_DELAY, 100 ms, rather than at once.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() { 
						mMoPubInterstitial.show();
					}
				}, AD_DELAY);
				
			} else {
				// Not loaded yet, so onInterstitialLoaded shows it on arrival.
				mShowInterstitialWhenReceived = true;
			}
		}
	}

	@Override
	public void onInterstitialDismissed(MoPubInterstitial interstitial) {
		Log.d(TAG, "MoPub interstitial was dismissed");
	}

	@Override
	public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
		Log.d(TAG, String.format("MoPub interstitial failed to receive ad: %s", errorCode));
	}

	@Override
	public void onInterstitialClicked(MoPubInterstitial interstitial) {
		Log.d(TAG, "MoPub interstitial clicked");
	}

	@Override
	public void onInterstitialShown(MoPubInterstitial interstitial) {
		Log.d(TAG, "MoPub interstitial was shown");
		
		// The interval counts from when an ad is actually shown, not from when it is requested.
		sLastDisplayTime = SystemClock.uptimeMillis();
	}

	@Override
	public void onInterstitialLoaded(MoPubInterstitial interstitial) {
		Log.d(TAG, "MoPub interstitial loaded");
		
		if (mShowInterstitialWhenReceived) {
			mMoPubInterstitial.show();
			mShowInterstitialWhenReceived = false;
		}
	}

}
