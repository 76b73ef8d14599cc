/*
 * Mediator for ads served as HTML. For each response it builds an RFMCreativeView inside the base
 * ad view. It relays the creative's load, browser, full-screen and interstitial callbacks to the
 * mediator listener, each only when a listener is set. loadAd replaces any previous creative,
 * while displayCreative only makes the current one visible, so it returns false until an ad has
 * been loaded.
 */
package com.syrodex.sdk.ui.mediator;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.syrodex.sdk.AdResponse;
import com.syrodex.sdk.RFMAdView;
import com.syrodex.sdk.RFMPvtUtils;
import com.syrodex.sdk.ui.mediator.RFMCreativeView.RFMCreativeViewListener;
import com.syrodex.util.RFMLog;

public class RFMApiMediator extends RFMBaseMediator implements RFMCreativeViewListener{
	
	private RFMCreativeView creativeView;
	@Override
	public boolean displayCreative() {
		boolean result = false;
		if(creativeView != null)
        {
			creativeView.setVisibility(View.VISIBLE);
            result = true;
        }
		return result;
	}

	@Override
	public void init(RFMMediatorListener listener, RFMAdView adView) {
		super.init(listener,adView);
		if(RFMLog.canLogDebug()){
			Log.d(RFMApiMediator.class.getSimpleName(), "init RFM Ad Mediator");
		}
	}

	@Override
	public void loadAd(AdResponse adResponse) {
		// Does nothing once the mediator has been reset. The old creative is released, detached
		// and destroyed before the new one is built, so only one creative exists at a time.
		if(isReset == false ){
			try {
				if(creativeView != null){
					creativeView.release();
					this.getBaseAdView().removeView(creativeView);
					creativeView.destroy();
				}
				creativeView = new RFMCreativeView(this.getBaseAdView().getContext(),
						null, this, this.getBaseAdView().getAdStateRO());
				creativeView.loadCreative(adResponse, baseAdView.getCurrentRequestServerUrl());
				// Clears every child of the base ad view, not just the old creative, before adding
				// the new one centered and filling the parent.
				this.baseAdView.removeAllViews();
		   		
				FrameLayout.LayoutParams params =
		   				new FrameLayout.LayoutParams(RFMPvtUtils.getFillParentLP(), RFMPvtUtils.getFillParentLP());
		   		params.gravity  = Gravity.CENTER;
		   		
		   		baseAdView.addView(creativeView,params);
			} catch (Exception e) {
				if(RFMLog.canLogErr()){
					Log.e(RFMApiMediator.class.getSimpleName(), "Errors while loading MRAID Ad, " + e.toString());
				}
			}
		}
     }
	
	@Override
	public void loadAdWithParams(String params) {
		return;
	}

	@Override
	public void onAdLoadFailed(String errorCode) {
		if(mMediatorListener != null){
			// The listener receives a fixed message rather than the passed error text.
			mMediatorListener.OnMediatorDidFailToLoadAd("error in loading html");
		}
	}

	@Override
	public void onAdLoaded() {
		if(mMediatorListener != null){
			mMediatorListener.OnMediatorDidFinishLoadingAd("rfm");
		}
	}

	@Override
	public void onBrowserIntentDismissed() {
		if(mMediatorListener != null){
			mMediatorListener.OnBrowserDismissed();
		}
	}

	@Override
	public void onBrowserIntentDisplay() {
		if(mMediatorListener != null){
			// Opening the browser is reported as a full-screen presentation with the flag set to
			// true.
			mMediatorListener.OnMediatoDidPresentFullScreenAd(true);
		}
	}
	
	@Override
	public void onFullScreenAdDismissed(boolean interstial) {
		if(mMediatorListener != null){
			mMediatorListener.OnMediatorDidDismissFullScreenAd(interstial);
		}
	}

	@Override
	public void onFullScreenAdDisplayed(boolean interstial) {
		if(mMediatorListener != null){
			mMediatorListener.OnMediatoDidPresentFullScreenAd(interstial);
		}
	}

	@Override
	public void onFullScreenAdWillDismiss(boolean interstial) {
		if(mMediatorListener != null){
			mMediatorListener.OnMediatorWillDismissFullScreenAd(interstial);
		}
	}

	@Override
	public void onFullScreenAdWillDisplay(boolean interstial) {
		if(mMediatorListener != null){
			mMediatorListener.OnMediatorWillPresentFullScreenAd(interstial);
		}
	}

	@Override
	public void onInterstitialAdDismissed() {
		// Empties the base ad view before the listener is told of the dismissal.
		this.baseAdView.removeAllViews();
		if(mMediatorListener != null){
			mMediatorListener.OnMediatorDidDismissInterstitialAd();
		}
	}

	@Override
	public void onInterstitialAdWillDismiss() {
		if(mMediatorListener != null){
			mMediatorListener.OnMediatorWillDismissInterstitialAd();
		}
	}
	
	@Override
	public void resetMediator(){
		if(creativeView != null){
			creativeView.release();
			this.getBaseAdView().removeView(creativeView);
			creativeView.destroy();
		}
		super.resetMediator();
	}

	/**
	 * Unlike resetMediator, this only releases the creative; it stays attached and the mediator is
	 * not reset.
	 */
	@Override
	public void resetMediatorAdView() {
		if(creativeView != null){
			creativeView.release();
		}
	}
}
