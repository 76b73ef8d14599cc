/*
 * Shows HTML creatives in an HTMLAdWebview inside the base ad view and forwards the web view's
 * callbacks to mMediatorListener when it is set. Each loadAd releases, detaches and destroys the
 * previous web view, builds a new one, starts loading the response against the current request
 * server URL, and adds it centered and filling a cleared base ad view. displayCreative makes it
 * visible. resetMediator tears the web view down the same way loadAd does, while
 * resetMediatorAdView only releases it.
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

public class HTMLAdMediator extends RFMBaseMediator implements HTMLAdWebview.HTMLAdWebViewListener {

	private HTMLAdWebview webView;

	@Override
	public boolean displayCreative() {
		if (webView != null) {
			webView.setVisibility(View.VISIBLE);
		} 
		// Returns true only when the web view is made visible.
		return webView != null;
	}

	@Override
	public void init(RFMMediatorListener listener, RFMAdView adView) {
		super.init(listener, adView);
		if (RFMLog.canLogVerbose()) {
			Log.v("HTMLAdMediator", "init HTML Ad Mediator");
		}
	}

	@Override
	public void loadAd(AdResponse response) {
		if (!isReset) {
			// A new web view is created for every response. The old one is released,
			// detached and destroyed first.
			if (webView != null) {
				webView.release();
				baseAdView.removeView(webView);
				webView.destroy();
			}
			webView = new HTMLAdWebview(getBaseAdView().getContext(), getBaseAdView().getAdStateRO());
			// The listener is installed after loadCreative is called and before the view is
			// attached.
			webView.loadCreative(response, baseAdView.getCurrentRequestServerUrl());
			webView.setmHTMLAdWebViewListener(this);
			baseAdView.removeAllViews();
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(RFMPvtUtils.getFillParentLP(), RFMPvtUtils.getFillParentLP());
			lp.gravity = Gravity.CENTER;
			baseAdView.addView(webView, lp);
		}
	}
	
	@Override
	public void loadAdWithParams(String url) {
		//not required for HTMLAd. 
	}

	@Override
	public void onAdLoaded() {
		if (mMediatorListener != null) {
			// Reports the fixed name "html", whereas CachedViewMediator reports its class name.
			mMediatorListener.OnMediatorDidFinishLoadingAd("html");
		}
	}

	@Override
	public void onAdLoadFailed(String reason) {
		if (mMediatorListener != null) {
			// The web view's reason is dropped in favor of a fixed message.
			mMediatorListener.OnMediatorDidFailToLoadAd("error in loading html");
		}
	}

	@Override
	public void onFullScreenAdDisplayed(boolean isInterstitialView) {
		if (mMediatorListener != null) {
			mMediatorListener.OnMediatoDidPresentFullScreenAd(isInterstitialView);
		}		
	}

	@Override
	public void onFullScreenAdDismissed(boolean isInterstitialView) {
		if (mMediatorListener != null) {
			mMediatorListener.OnMediatorDidDismissFullScreenAd(isInterstitialView);
		}		
	}

	@Override
	public void onFullScreenAdWillDisplay(boolean isInterstitialView) {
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
	public void resetMediator() {
		if (webView != null) {
			// Same teardown order as loadAd: release, remove from the base view, then destroy.
			webView.release();
			getBaseAdView().removeView(webView);
			webView.destroy();
		} 
		super.resetMediator();
	}


	@Override
	public void resetMediatorAdView() {
		if(webView != null) {
			// Only releases the web view. It stays attached and referenced, so a later loadAd or
			// resetMediator still removes and destroys it.
			webView.release();
		}
	}


}
