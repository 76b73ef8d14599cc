/*
 * A WebView that renders an HTML ad creative and serves as the handler for RFM JS bridge commands
 * and advertising-info lookups. The constructor configures it fully: transparent background,
 * JavaScript, DOM storage and cookies are on, and the AdWebViewClient and AdChromeClient are
 * installed. It also registers a receiver for the browser-dismissed broadcast and creates the
 * bridge. The clients read adState, listener and bridge directly. Callers load markup with
 * loadCreative and call release when done.
 */
package com.syrodex.sdk.ui.mediator;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewDatabase;

import com.syrodex.sdk.AdResponse;
import com.syrodex.sdk.AdState.AdStateRO;
import com.syrodex.sdk.RFMPvtUtils;
import com.syrodex.util.GooglePlayServiceHandler;
import com.syrodex.util.GooglePlayServicesTask;
import com.syrodex.util.RFMJSSDKBridge;
import com.syrodex.util.RFMJSSDKBridge.RFMJSCommandHandler;
import com.syrodex.util.RFMLog;

import java.util.HashMap;

public class HTMLAdWebview extends WebView implements GooglePlayServiceHandler, RFMJSCommandHandler{



	public HTMLAdWebview(Context context, AdStateRO adState) {
		this(context, null, adState);
	}



	/**
	 * Read-only ad state. The web view client checks it to decide whether opening the browser
	 * counts as a full-screen ad shown from a banner.
	 */
	AdStateRO adState;

	@SuppressLint("ClickableViewAccessibility")
	@TargetApi(11)
	public HTMLAdWebview(Context context, AttributeSet attrs, AdStateRO adState) {
		super(context, attrs);
		AdWebviewUtils.onWebviewCreated(context);
		/* Configure the webView properties to required state for working with ad content */
		configure(context,attrs);

		/* Use software rendering when hardware acceleration is not allowed */

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ){
			// The software layer is forced only on API 11 and above, where setLayerType exists,
			// and only when the SDK disallows hardware acceleration.
			if(!RFMPvtUtils.isHwAccelerationAllowed()){
				this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}
		}

		WebViewDatabase wvd = WebViewDatabase.getInstance(context);
		if(wvd == null && RFMLog.canLogErr()){
			Log.e(HTMLAdWebview.class.getSimpleName(),"Disabling ad webview because local cache file is inaccessbile.see bug : http://code.google.com/p/android/issues/detail?id=10789");
		}

		/* Set the focus to the webview on user touch */
		setOnTouchListener(new View.OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				switch (motionEvent.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_UP:
					if (!view.hasFocus()) {
						view.requestFocus();
					}

					break;
				}
				return false;
			}
		});
	}


	/**
	 * Created at the end of configure. The web view client uses it for each command URL, and
	 * sendAdvertisingInfo uses it to build the reply script.
	 */
	RFMJSSDKBridge bridge;

	HTMLAdWebViewListener listener;

	private DismissReceiver dismissReceiver;

	protected GooglePlayServicesTask playServicesTask = null;


	private AdWebViewClient webViewClient;
	private AdChromeClient chromeClient;


	/**
	 * Listens for the browser-dismissed broadcast action. The receiver is created lazily and kept
	 * in a field so that release can unregister it.
	 */
	private void registerDismissReceiver() {
		if (dismissReceiver == null) {
			dismissReceiver = new DismissReceiver(this);
		}
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.syrodex.sdk.rfmad.htmlbrowser.dismissed");
		this.getContext().registerReceiver(dismissReceiver, intentFilter);
	}



	/**
	 * Tears down in this order: unregisters the receiver, then tells the helper the view is gone,
	 * then closes any pending advertising-info task. Errors from unregistering are only logged,
	 * and errors from the helper are swallowed. The WebView itself is not destroyed here.
	 */
	protected void release() {

		if (dismissReceiver != null) {
			try {
				this.getContext().unregisterReceiver(dismissReceiver);
			} catch (Exception e) {
				if(RFMLog.canLogVerbose()){
					Log.v(HTMLAdWebview.class.getSimpleName(),"exception in unregisterReceiver:"+e.getLocalizedMessage());
				}
			}
		}

		try {
			AdWebviewUtils.onWebviewReleased(this.getContext());
		} catch (Exception e) {
		}

		if(playServicesTask != null){
			playServicesTask.close();
		}
	}



	@SuppressLint("SetJavaScriptEnabled")
	protected void configure(Context context, AttributeSet attrs) {

		/*
		 * set the background color to transparent
		 */
		this.setBackgroundColor(0);
		/*  get webview settings and initialize for javascript
		 *  and other required settings
		 */
		WebSettings settings = this.getSettings();
		settings.setDomStorageEnabled(true);
		settings.setGeolocationEnabled(true);
		settings.setJavaScriptEnabled(true);

		/*
		 * set cookie properties
		 */
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		this.setScrollbarFadingEnabled(true);
		this.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		// Clients are created only when absent. Setters called after construction change the
		// fields, but the WebView keeps the clients installed here.
		if(this.webViewClient == null){
			this.webViewClient = new AdWebViewClient(this);
		}
		/*
		 * set our custom WebViewClient to handle all webview related response
		 */
		this.setWebViewClient(this.webViewClient);

		if(this.chromeClient==null){
			this.chromeClient = new AdChromeClient(this);
		}
		this.setWebChromeClient(chromeClient);
		this.setFocusable(true);

		registerDismissReceiver();
		bridge = new RFMJSSDKBridge(this);
	}



	protected void loadCreative(AdResponse adResponse, String url){
		if(adResponse!=null){
			String creativeCode =  adResponse.getCreativeCode() != null ? adResponse.getCreativeCode().toString() : null;
			if(creativeCode != null){
				// A null base URL loads the markup with no origin (about:blank), so relative
				// references in the creative cannot resolve against a host.
				this.loadDataWithBaseURL(null,creativeCode,"text/html", "utf-8", null);
			}
		}
	}

	public AdChromeClient getmHTMLAdWebChromeClient() {
		return chromeClient;
	}

	public AdWebViewClient getmHTMLAdWebViewClient() {
		return webViewClient;
	}

	public HTMLAdWebViewListener getmHTMLAdWebViewListener() {
		return listener;
	}

	@Override
	public boolean processGetDeviceInfo(HashMap<String, String> requestMap) {

		// Passes this view to the task as its handler. If no task is returned, nothing was started
		// and false reports the command as not handled.
		this.playServicesTask = GooglePlayServicesTask.fetchAdvertisingInfoAsTask(this, getContext(),"HTMLAdWebview");

		if(this.playServicesTask == null){
			return false;
		}

		return true;
	}

	public void setmHTMLAdWebChromeClient(AdChromeClient mHTMLAdWebChromeClient) {
		this.chromeClient = mHTMLAdWebChromeClient;
	}

	public void setmHTMLAdWebViewClient(AdWebViewClient mHTMLAdWebViewClient) {
		this.webViewClient = mHTMLAdWebViewClient;
	}


	public void setmHTMLAdWebViewListener(HTMLAdWebViewListener htmlAdWebViewListener) {
		this.listener = htmlAdWebViewListener;
	}

	@Override
	public void sendAdvertisingInfo(@SuppressWarnings("hiding") final HashMap<String, String> requestMap,final Context context,final String adContainer) {

		// Turns the info map into a script via the bridge and runs it by loading it as a URL.
		// Failures are printed only when verbose logging is on.
		final String scriptString = this.bridge.getDeviceInfoScript(requestMap, "");

		try {

			this.loadUrl(scriptString);
		} catch (Exception e) {
			if(RFMLog.canLogVerbose()){
				e.printStackTrace();
				Log.v("HTMLAdWebview"," Errors while sendind device information to Webkit ");
			}
		}

	}
}
