/*
 * Plays an image creative through a CachedGenericView and turns that view's callbacks into
 * mediator listener events. loadAd resets any previous view, creates a new hidden one, attaches it
 * centered and filling the base ad view, then starts loading the response. displayCreative later
 * makes the view visible and fires its tracking URLs. The view's load, dismiss and full-screen
 * callbacks are forwarded to mMediatorListener when it is set, and the two reset methods either
 * detach the view or release its receiver.
 */
package com.syrodex.sdk.ui.mediator;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.syrodex.sdk.AdResponse;
import com.syrodex.sdk.RFMAdView;
import com.syrodex.sdk.RFMPvtUtils;
import com.syrodex.util.RFMLog;

public class CachedViewMediator extends RFMBaseMediator implements CachedGenericView.CachedGenericViewListener {

	private CachedGenericView cachedView;

	@Override
	public boolean displayCreative() {
		if(RFMLog.canLogVerbose()){
			Log.v("CachedViewMediator", " Display Creative ");
		}
		// Returns false when no view has been created. Each successful call fires the tracking
		// URLs again.
		boolean returnValue=false;
		if(cachedView != null){
			cachedView.setVisibility(View.VISIBLE);
			cachedView.fireTrackingUrls();
			returnValue=true;
		}
		return returnValue;
	}

	@Override
	public void init(RFMMediatorListener listener, RFMAdView adView) {
		super.init(listener, adView);
		if (RFMLog.canLogDebug()) {
			Log.d("CachedViewMediator", "init Cached Ad Mediator");
		}
	}

	@Override
	public void loadAd(AdResponse adResponse) {
		// While isReset is set, new responses are ignored.
		if (!isReset) {
			if (cachedView != null) {
				// Also unregisters the old view's dismiss receiver.
				cachedView.resetView();
			}
			// The mediator passes itself as the listener, so the view's callbacks come back here.
			// The view starts GONE, so the ad stays hidden until displayCreative.
			cachedView = new CachedGenericView(getBaseAdView().getContext(), this, getBaseAdView().getAdStateRO());
			cachedView.setVisibility(View.GONE);
			// The view is attached before loading begins because wrapInInterstitialView needs a
			// parent when the image arrives.
			baseAdView.removeAllViews();
			attachCachedView();
			cachedView.loadAdResponse(adResponse);
		}

	}

	
	@Override
	public void loadAdWithParams(String url) {
		//not required for cachedView. 
	}

	@Override
	public void onAdDismissed() {
		// Clears the base ad view, including the restored cached view, before telling the
		// listener.
		baseAdView.removeAllViews();
		if (mMediatorListener != null) {
			mMediatorListener.OnMediatorDidDismissInterstitialAd();
		}	
	}

	@Override
	public void onAdLoadFailed(String reason) {
		if (mMediatorListener != null) {
			// The view's reason is replaced by a fixed message.
			mMediatorListener.OnMediatorDidFailToLoadAd("error in loading html");
		}
	}

	@Override
	public void onAdLoaded() {
		if (mMediatorListener != null) {
			mMediatorListener.OnMediatorDidFinishLoadingAd(CachedViewMediator.class.getName());
		}
	}

	@Override
	public void onAdWillDismiss() {
		if (mMediatorListener != null) {
			mMediatorListener.OnMediatorWillDismissInterstitialAd();
		}
	}

	@Override
	public void onBrowserIntentDismissed() {
		if (mMediatorListener != null) {
			mMediatorListener.OnBrowserDismissed();
		}		
	}

	@Override
	public void onFullScreenAdDismissed(boolean isInterstitialView) {
		if (mMediatorListener != null) {
			mMediatorListener.OnMediatorDidDismissFullScreenAd(isInterstitialView);
		}		
	}

	@Override
	public void onFullScreenAdDisplayed(boolean isInterstitialView) {
		if (mMediatorListener != null) {
			mMediatorListener.OnMediatorWillPresentFullScreenAd(isInterstitialView);
		}		
	}

	@Override
	public void onFullScreenAdWillDismiss(boolean isInterstitialView) {
		if (mMediatorListener != null) {
			mMediatorListener.OnMediatorWillDismissFullScreenAd(isInterstitialView);
		}		
		
	}

	@Override
	public void onFullScreenAdWillDisplay(boolean isInterstitialView) {
		if (mMediatorListener != null) {
			mMediatorListener.OnMediatorWillPresentFullScreenAd(isInterstitialView);
		}		
		
	}

	/**
	 * Only detaches the view. Its dismiss receiver stays registered until resetMediatorAdView or a
	 * later loadAd calls resetView.
	 */
	@Override
	public void resetMediator() {
		if (cachedView != null) {
			getBaseAdView().removeView(cachedView);
		}
		super.resetMediator();
	}


	@Override
	public void resetMediatorAdView() {
		if (RFMLog.canLogVerbose()) {
			Log.v("CachedViewMediator", "Reset Mediator ");
		}
		if(cachedView != null) {
			cachedView.resetView();
		}
	}
	
	/**
	 * Centered, fill-parent params, the same as HTMLAdMediator uses for its web view.
	 */
	private void attachCachedView(){
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(RFMPvtUtils.getFillParentLP(), RFMPvtUtils.getFillParentLP());
		params.gravity = Gravity.CENTER;
		baseAdView.addView(cachedView, params);
	}

}
