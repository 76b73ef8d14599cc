/*
 * Routes the ad web view's navigation and resource traffic. URLs containing the RFM JS marker go
 * to the view's bridge. Dial, view-intent and external-app URLs start other activities, HTTP(S)
 * links open the browser activity, and anything else loads in place. Page-finished and load-error
 * events reach the view's listener as ad loaded or ad load failed. It reads the view's
 * package-visible adState, listener and bridge fields directly, so these must be set on the view
 * before traffic arrives.
 */
package com.syrodex.sdk.ui.mediator;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.webkit.URLUtil;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syrodex.sdk.HTMLBrowserView;
import com.syrodex.util.RFMJSSDKBridge;
import com.syrodex.util.RFMLog;

class AdWebViewClient extends WebViewClient {

	final HTMLAdWebview  webview ;

	AdWebViewClient(HTMLAdWebview  webview){
		this.webview =  webview;
	}

	private boolean isWebUrl(String url) {
		if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) {
			return true;
		}
		return false;
	}

	/**
	 * Starts the browser activity with the URL in the cust_url extra. When the ad sits in a
	 * banner, the listener is told before and after the launch, so it can treat the browser as a
	 * full-screen ad. Launch failures are only logged, and true is returned either way, so the
	 * caller always treats the URL as handled.
	 */
	private boolean launchBrowser(String url) {

		/* open the HTTP(s) urls in the HTMLBrowser Activity */

		try {
            if(webview.adState.isAdInBannerView()){
                if(webview.listener != null){
                    webview.listener.onFullScreenAdWillDisplay(true);
                }
            }
			Intent tempIntent = new Intent(webview.getContext(),HTMLBrowserView.class);	
			if(RFMLog.canLogVerbose()){
				Log.v(HTMLAdWebview.class.getSimpleName(),"open:"+url);
			}

			tempIntent.putExtra("cust_url", url);
			// Starting an activity from a context that is not an activity requires this flag, and
			// the view's context may be any context.
			tempIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			webview.getContext().startActivity(tempIntent);

			if(webview.adState.isAdInBannerView()){
				if(webview.listener != null){
					webview.listener.onFullScreenAdDisplayed(true);
				}
			}
		} catch (Exception e) {
			if(RFMLog.canLogErr()) {
				if(RFMLog.canLogErr()){
					Log.e(HTMLAdWebview.class.getSimpleName(),"error in launching activity "+e.getLocalizedMessage());
				}
			}
		}
		return true;
	}


	private void launchViewIntent(String url) {
		Intent storeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		storeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			webview.getContext().startActivity(storeIntent);
		} catch (Exception e) {
			Log.e(HTMLAdWebview.class.getSimpleName(),"activity launch failed with exception "+e.getLocalizedMessage());
		}
	}


	/* 
	 * Used on API levels below 11, where shouldInterceptRequest is not available
	 */
	@Override
	public void onLoadResource(WebView view, String url) {

		// Below API 11 shouldInterceptRequest is never called, so bridge commands are caught here
		// as the resource loads. The version check keeps newer devices from running the same
		// command both here and in shouldInterceptRequest.
		if (android.os.Build.VERSION.SDK_INT < 11
				&& url.contains("rfm_js.rfm.rubiconproject")) {

			if(RFMLog.canLogVerbose()){
				Log.v(HTMLAdWebview.class.getSimpleName(),"Intercepting RFM JS request from onLoadResource, "+ url); 
			}
			final boolean status = webview.bridge.processRFMJSRequest(url);


			if (status) {
				if(RFMLog.canLogVerbose()){
					Log.v(HTMLAdWebview.class.getSimpleName(),"RFM_JS command executed");
				}
			}
		}

	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if(RFMLog.canLogDebug()){
			Log.d(HTMLAdWebview.class.getSimpleName(), "adwebview succeeded:" + url);
		}
		if (webview.listener != null) {
			webview.listener.onAdLoaded();
		}
		super.onPageFinished(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		if(RFMLog.canLogVerbose()){
			Log.v(HTMLAdWebview.class.getSimpleName(),"onPageStartedurl: " + url);
		}


		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

		if(RFMLog.canLogDebug()){
			Log.d(HTMLAdWebview.class.getSimpleName(),"adwebview error:"+description+":code:"+errorCode+":failing url:"+failingUrl);
		}

		// Errors on bridge command URLs are ignored, so they neither report a failed ad load nor
		// reach the default handler.
		if (!failingUrl.contains("rfm_js.rfm.rubiconproject")) {
			if (webview.listener != null) {
				webview.listener.onAdLoadFailed(description);
			}

			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	@TargetApi(11)
	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

		WebResourceResponse response = null;

		if (url != null && url.contains("rfm_js.rfm.rubiconproject")) {

			if(RFMLog.canLogVerbose()){
				Log.v(HTMLAdWebview.class.getSimpleName(),"Intercepting RFM JS request  "+ url); 
			}
			final boolean status = webview.bridge.processRFMJSRequest(url);


			if (status) {
				if(RFMLog.canLogVerbose()){
					Log.v(HTMLAdWebview.class.getSimpleName(),"RFM_JS command executed");
				}
			}
			// A non-null response returned here is used by the web view in place of loading the
			// command URL itself.
			response = RFMJSSDKBridge.getWebResourceResponseForRFMJS(url);
		}
		else {
			response =  super.shouldInterceptRequest(view, url);
		}
		return response;
	}


	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// The order of checks matters: about: URLs are matched first and left to load normally
		// (false), then tel:, bridge commands, view-intent and external-app URLs, and only then
		// generic HTTP(S). Because of this, a bridge command URL that is also an HTTP(S) URL goes
		// to the bridge instead of opening the browser.
		boolean result = false;
		if(RFMLog.canLogVerbose()){
			Log.v(HTMLAdWebview.class.getSimpleName(),"shd override:"+url);
		}
		if (URLUtil.isAboutUrl(url)) {
			//blank page load. do nothing
			if(RFMLog.canLogVerbose()){
				Log.v(HTMLAdWebview.class.getSimpleName(),"Blank page load");
			}
		}

		else if (url.startsWith("tel:")) {
			/* open dialer application with the phone number
			 */
			Intent tempIntent = new Intent(Intent.ACTION_DIAL,
					Uri.parse(url));
			tempIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
			try{
				webview.getContext().startActivity(tempIntent);
			}catch(Exception e){
				Log.e(HTMLAdWebview.class.getSimpleName(),"exception in launching phone activity "+e.getLocalizedMessage());
			}
			result=true;
		}
		else if (url.contains("rfm_js.rfm.rubiconproject")){
			webview.bridge.processRFMJSRequest(url);
			result = true;			
		}

		else if (AdWebviewUtils.isViewIntentUrl(url)) {
			launchViewIntent(url);
			result = true;
		} 
		else if (AdWebviewUtils.isExternalAppUrl(url)) {
			launchViewIntent(url);
			result = true;
		} 

		else if (isWebUrl(url)) {
			result = launchBrowser(url);

		} 
		else {
			/* all other cases load the content to webview */
			view.loadUrl(url);
		}

		return result;
	}

}
