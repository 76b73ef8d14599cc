/*
 * Handles the ad web view's browser-chrome events. Every handler logs at verbose level.
 * Geolocation prompts are refused. JavaScript console messages and alerts are consumed instead of
 * being shown.
 */
package com.syrodex.sdk.ui.mediator;

import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.syrodex.util.RFMLog;

class AdChromeClient extends  WebChromeClient {

	final HTMLAdWebview  webview ;

	AdChromeClient(HTMLAdWebview  webview){
		this.webview =  webview ;
	}

	@Override
	public void onGeolocationPermissionsShowPrompt(String origin,GeolocationPermissions.Callback callback) {
		super.onGeolocationPermissionsShowPrompt(origin, callback);
		if(RFMLog.canLogVerbose()){
			Log.v(HTMLAdWebview.class.getSimpleName(), "Geolocation prompt");
		}

		// Denies geolocation to this origin without remembering the choice, so the page can ask
		// again on a later request.
		callback.invoke(origin,false, false);
	}

	@Override
	public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
		if(RFMLog.canLogVerbose()){
			Log.v(HTMLAdWebview.class.getSimpleName(),"JS onConsoleMessage:"+consoleMessage.message() +" "+ consoleMessage.sourceId());
		}
		return true;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		if(RFMLog.canLogVerbose()){
			Log.v(HTMLAdWebview.class.getSimpleName(),"JS Alert:"+message);
		}
		return true;
	}

}
