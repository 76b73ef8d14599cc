/*
 * Runs the free edition's banner ads. A MoPub view is inflated into a ViewStub, either in the game
 * list on phones and landscape tablets or above the board on portrait tablets. The class refreshes
 * that view itself every two minutes while the Wordfeud activity is in front. Lifecycle callbacks
 * set mWordfeudActivityIsRunning and mRefreshAdOnResume, which decide whether refreshAd loads now
 * or waits for the next resume. Ads are off when the settings report cookies or when a full
 * package with the same signature is installed.
 */
package com.ixnetor.wordfeud.free;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.facebook.ads.AdSettings;
import com.ixnetor.wordfeud.lib.WordFeudApplication;
import com.ixnetor.wordfeud.lib.WordFeudConfig;
import com.ixnetor.wordfeud.lib.WordFeudSettings;
import com.ixnetor.wordfeud.ui.ActivityHelper;
import com.ixnetor.wordfeud.ui.InterstitialController;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class WordFeudFreeApplication extends WordFeudApplication implements MoPubView.BannerAdListener
{
	private static final String TAG = "WordfeudFreeApplication";

	private static final String DEFAULT_BANNER_AD_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID";
	private static final String DEFAULT_LEADERBOARD_AD_UNIT_ID = "YOUR_LEADERBOARD_AD_UNIT_ID";

	private static final long AD_REFRESH_INTERVAL = 120000; // 2 minutes

	enum AdUnitType { BANNER, LEADERBOARD };

	/**
	 * The reference is weak so the application does not keep a destroyed activity's view
	 * reachable; get() may return null at any call.
	 */
	private WeakReference<MoPubView> mAdView = new WeakReference<MoPubView>(null);
	private boolean mWordfeudActivityIsRunning;
	private boolean mRefreshAdOnResume;
	private boolean mHasCookies;
	private Handler mHandler = new Handler();
	/**
	 * Calls refreshAd, which posts this runnable again, so an ad loads every AD_REFRESH_INTERVAL
	 * until the activity pauses or the app enters the background.
	 */
	private Runnable mAdRefreshRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			refreshAd();
		}
	};
	/**
	 * Set by the latest setupMoPubViewInStub call and read by getAdUnitId to choose between the
	 * banner unit and the leaderboard unit.
	 */
	private AdUnitType mAdUnitType;

	/** The user's answer on personalised ads (AdConsentActivity), kept as a setting. */
	public final AdConsentManager adConsentManager = new AdConsentManager();

	public class AdConsentManager
	{
		public static final String PREF_PERSONALIZED_ADS = "personalized_ads_consent";

		public void grantConsent()
		{
			PreferenceManager.getDefaultSharedPreferences(WordFeudFreeApplication.this).edit().putBoolean(PREF_PERSONALIZED_ADS, true).apply();
		}

		public void declineConsent()
		{
			PreferenceManager.getDefaultSharedPreferences(WordFeudFreeApplication.this).edit().putBoolean(PREF_PERSONALIZED_ADS, false).apply();
		}
	}

	@Override
	public void onCreate()
	{
		super.onCreate();

		mHasCookies = false;
	}

	@Override
	public void onWordFeudActivityCreate(Activity activity)
	{
		WordFeudSettings settings = getSettings();
		// The cookie state is read again on each activity creation, so a switch-off made in
		// onWordFeudActivityResume lasts only until the next create.
		mHasCookies = settings.hasCookies();

		if (!mHasCookies)
		{
			// Only create the ad (stub) view if user does not have cookies
			// and the ad should be shown in the game list

			if (shouldShowAdsInGameList())
			{
				setupMoPubViewInStub(activity, AdUnitType.BANNER, R.id.BannerStub, R.layout.ad_main);
			}
		}
	}

	private void setupMoPubViewInStub(Activity activity, AdUnitType adUnitType, int stubId, int layoutResource)
	{
		mAdUnitType = adUnitType;

		AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID_1");
		AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID_2");

		ViewStub stub = (ViewStub) activity.findViewById(stubId);
		stub.setLayoutResource(layoutResource);
		MoPubView view = (MoPubView) stub.inflate();

		if (view != null)
		{
			view.setKeywords(getMoPubKeywords());
			// Automatic refresh is off because refreshAd and mAdRefreshRunnable schedule the loads
			// themselves.
			view.setAutorefreshEnabled(false);
			view.setBannerAdListener(this);

			// The first banner load then happens on the next onWordFeudActivityResume rather than
			// here.
			mRefreshAdOnResume = true;
		}

		mAdView = new WeakReference<MoPubView>(view);
	}

	@Override
	public void onWordFeudActivityDestroy(Activity activity)
	{
		MoPubView adView = mAdView.get();
		if (adView != null)
		{
			adView.destroy();
		}
	}

	@Override
	public void onWordFeudActivityResume(Activity activity)
	{
		mWordfeudActivityIsRunning = true;

		if (!mHasCookies)
		{
			MoPubView adView = mAdView.get();
			if (shouldShowAdsInGameList() || shouldShowAdsInBoardFragment())
			{
				// mRefreshAdOnResume is cleared after one refresh, so later resumes do not reload
				// while the two-minute cycle is running.
				if (adView != null && mRefreshAdOnResume)
				{
					refreshAd();

					mRefreshAdOnResume = false;
				}
			}
			else
			{
				if (adView != null)
				{
					adView.setVisibility(View.GONE);
				}
				// Marking the user as having cookies skips ad handling on later resumes, because
				// no ad position applies on this device.
				mHasCookies = true;
			}
		}
	}

	@Override
	public void onWordFeudActivityPause(Activity activity)
	{
		mWordfeudActivityIsRunning = false;
	}

	@Override
	protected void onEnterBackground()
	{
		super.onEnterBackground();

		// Stops the refresh cycle; the flag makes the next resume start it again.
		cancelAdRefresh();

		mRefreshAdOnResume = true;
	}

	@Override
	public void onBoardFragmentInitialized(Activity activity)
	{
		Log.i(TAG, "Board fragment created.");

		ViewStub stub = (ViewStub) activity.findViewById(R.id.LeaderBoardStub);
		if (stub != null && shouldShowAdsInBoardFragment())
		{
			setupMoPubViewInStub(activity, AdUnitType.LEADERBOARD, R.id.LeaderBoardStub, R.layout.ad_leaderboard);
			// The ad loads now if the activity is running; if it is paused, refreshAd sets
			// mRefreshAdOnResume instead.
			refreshAd();
		}
	}

	@Override
	public void onBoardFragmentDestroyed(Activity activity)
	{
		MoPubView adView = mAdView.get();
		if (adView != null && shouldShowAdsInBoardFragment())
		{
			adView.destroy();
		}
	}

	private String getAdUnitId()
	{
		String unitId;
		String defaultUnitId;
		if (mAdUnitType == AdUnitType.BANNER)
		{
			unitId = getSettings().getMoPubBannerId();
			defaultUnitId = DEFAULT_BANNER_AD_UNIT_ID;
		}
		else
		{
			unitId = getSettings().getMoPubLeaderboardId();
			defaultUnitId = DEFAULT_LEADERBOARD_AD_UNIT_ID;
		}

		// A non-empty id from the settings takes precedence over the default.
		if (!"".equals(unitId))
		{
			defaultUnitId = unitId;
		}

		return defaultUnitId;
	}

	private void refreshAd()
	{
		MoPubView adView = mAdView.get();
		if (adView != null)
		{
			// Loads happen only while the activity is in front; the deferred flag lets the resume
			// handler catch up later.
			if (mWordfeudActivityIsRunning)
			{
				Log.d(TAG, "MoPub: refreshing ad");

				adView.setAdUnitId(getAdUnitId());
				adView.loadAd();

				scheduleAdRefresh();
			}
			else
			{
				Log.d(TAG, "MoPub: WordFeudActivity is paused, refreshing ad on resume");
				mRefreshAdOnResume = true;
			}
		}
	}

	private void scheduleAdRefresh()
	{
		// Removing the pending callback first keeps at most one refresh queued, even when
		// refreshAd is reached from several paths.
		mHandler.removeCallbacks(mAdRefreshRunnable);

		mHandler.postDelayed(mAdRefreshRunnable, AD_REFRESH_INTERVAL);
	}

	private void cancelAdRefresh()
	{
		mHandler.removeCallbacks(mAdRefreshRunnable);
	}

	@Override
	public boolean isFullVersion()
	{
		return false;
	}

	@Override
	public boolean shouldShowStats()
	{
		return !shouldShowAds() || WordFeudConfig.BETA;
	}

	@Override
	public InterstitialController createInterstitialController(Activity activity)
	{
		return new WordFeudFreeInterstitialController(activity);
	}

	private boolean isFullInstalled()
	{
		String freePackage = "com.ixnetor.wordfeud.free";
		String fullPackage = "com.ixnetor.wordfeud.full";
		// checkSignatures returns SIGNATURE_MATCH only when both packages are installed and share
		// signing certificates, so a missing full package gives false.
		int sigMatch = getPackageManager().checkSignatures(freePackage, fullPackage);

		return sigMatch == PackageManager.SIGNATURE_MATCH;
	}

	public boolean shouldShowAds()
	{
		return !getSettings().hasCookies() && !isFullInstalled();
	}

	@Override
	public boolean shouldShowAdsInGameList()
	{
		// Ads go in the game list on phones always and on tablets only in landscape.
		// shouldShowAdsInBoardFragment covers the remaining case, so at most one of the two is
		// true.
		return shouldShowAds() && (!ActivityHelper.isTablet(this) || getResources().getBoolean(R.bool.is_tablet_landscape));
	}

	public boolean shouldShowAdsInBoardFragment()
	{
		return shouldShowAds() && ActivityHelper.isTablet(this) && !getResources().getBoolean(R.bool.is_tablet_landscape);
	}

	public String getMoPubKeywords()
	{
		// For example, a version code of 123 yields the keyword m_build:123.
		return String.format(Locale.US, "m_build:%d", WordFeudConfig.VERSION_CODE);
	}

	@Override
	public void onBannerLoaded(final MoPubView ad)
	{
		Log.d(TAG, "Mopub ad did load");

		ViewGroup.LayoutParams layoutParams = ad.getLayoutParams();
		// Restores the fixed ad height, which onBannerFailed may have set to 0.
		layoutParams.height = getResources().getDimensionPixelSize(R.dimen.ad_height);
		ad.setLayoutParams(layoutParams);
	}

	@Override
	public void onBannerFailed(final MoPubView ad, final MoPubErrorCode code)
	{
		Log.e(TAG, String.format("Mopub ad failed to receive ad: %s", code.toString()));

		// In the game list a failed banner collapses to zero height, while the board-fragment slot
		// keeps its size.
		if (!shouldShowAdsInBoardFragment())
		{
			ViewGroup.LayoutParams layoutParams = ad.getLayoutParams();
			layoutParams.height = 0;
			ad.setLayoutParams(layoutParams);
		}
	}

	@Override
	public void onBannerClicked(final MoPubView ad)
	{
		Log.d(TAG, "Mopub ad did click.");
	}

	@Override
	public void onBannerExpanded(final MoPubView ad)
	{
		Log.d(TAG, "Mopub ad did expand.");
	}

	@Override
	public void onBannerCollapsed(MoPubView ad)
	{
		Log.d(TAG, "Mopub ad did collapse");
	}
}
