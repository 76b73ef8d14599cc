/*
 * Runs an ad's smart-tag markup in an off-screen WebView and passes the extracted ad content to a
 * SmartTagResponseHandler. processRevvSmartTag loads the creative, registers a SmartTagJavaScript
 * bridge as SMT_TAG_IFC plus a SmartTagWebViewClient, and arms a 3000 ms timeout. After the page
 * finishes, injected script calls back through processJavaScript into processSmartTagContent. That
 * method cleans the content on this object's thread, delivers it and cancels the timeout, so
 * processRevvSmartTag must run first.
 */
package com.syrodex.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.syrodex.util.RFMLog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmartTagHandler implements SmartTagJSCallback {

	/**
	 * Created on the first processRevvSmartTag call and reused for later WebViews.
	 */
	SmartTagWebViewClient webViewClient;
	private Handler timeoutHandler;
	private Runnable timeoutRunnable;
	private final long timeoutMillis = 3000;
	/**
	 * Reset to empty for each request; it stays empty if CDATA stripping throws and becomes null
	 * when the page reported no content.
	 */
	String smartTagContent="";
	SmartTagResponseHandler responseHandler=null;
	// Handler bound to the thread that creates this instance.
	
	Handler handler = new Handler();
	
	/**
	 * Constructor to initialize an instance 
	 * @param handler - Handler to process the tag content
	 */
	public SmartTagHandler(SmartTagResponseHandler handler) {
		responseHandler=handler;
	}

	
	/**
	 * timeoutHandler and timeoutRunnable exist only after processRevvSmartTag has run.
	 */
	final void cancelTimeout() {
        timeoutHandler.removeCallbacks(timeoutRunnable);
    }
	
	
	/**
	 * Method to process smart tag content an return the same to Response Handler
	 * @param htmlBody HTML content of Smart Tag
	 * @param api - API ID to identify Smart Tag
	 * @param cType - Creative ID of smart tag content
	 */
	@JavascriptInterface
	/* package */ final void processSmartTagContent(final String htmlBody,final String api, final String cType ){
		if (RFMLog.canLogVerbose()) Log.v("SmartTagHandler", "in getSmartTagContent: api:" + api + " cType: " + cType + " \n htmlBody:" + htmlBody);

		// Bridge calls arrive on a WebView background thread, so the work is posted to the Handler
		// created with this instance.
		handler.post(new Runnable() {
			public void run() {
				
				// Strip CDATA markers from the content
				if(htmlBody != null){
					try {
						// Removes CDATA opening and closing markers, whether bare or inside
						// comment delimiters; for example <![CDATA[<p>ad</p>]]> becomes <p>ad</p>.
						String patternStr = "(/\\*<!\\[(CDATA)\\[)|(/\\*<!--\\[(CDATA)\\[)|(<!\\[(CDATA)\\[)|(<!--\\[(CDATA)\\[)|(\\]\\]>\\*/)|(\\]\\]-->\\*/)|(\\]\\]>)|(\\]\\]-->)";	
						Pattern pattern = Pattern.compile(patternStr);
						Matcher matcher = pattern.matcher(htmlBody);
						smartTagContent = matcher.replaceAll("");
					} catch (Exception e) {
						if (RFMLog.canLogErr()) Log.e("SmartTagHandler", "Errors while parsing smart tag script "+e.toString());
					}
				}else{
					smartTagContent = null;
					if (RFMLog.canLogDebug()) Log.d("SmartTagHandler", "HTML Content:null");
				}
				
				if(responseHandler!=null){
					responseHandler.processSmartTag(smartTagContent, api, cType);
				}
				// The timer is cancelled after delivery, so it also ends when null content was
				// delivered.
				cancelTimeout();
			}
		});
	}

	@Override
	public void processJavaScript(final String htmlBody,final String api, final String cType){
		processSmartTagContent(htmlBody,api,cType);
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	protected void processRevvSmartTag(AdResponse adResponse,Context mContext)
	{
		if(adResponse==null){
			if (RFMLog.canLogVerbose()) Log.v("SmartTagHandler", "processRevvSmartTag received adResponse as null");
		}else{
			final WebView webView = new WebView(mContext);
			smartTagContent = "";
			webView.getSettings().setDomStorageEnabled(true);
			webView.getSettings().setGeolocationEnabled(true);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setBuiltInZoomControls(true);
			webView.getSettings().setLoadWithOverviewMode(true);
			webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			
			
			webView.getSettings().setDatabaseEnabled(true);
			CookieManager.getInstance().setAcceptCookie(true);
		
			if (RFMLog.canLogVerbose() && adResponse.getCreativeCode() != null) Log.v("SmartTagHandler", "Loading Smart tag content: " + adResponse.getCreativeCode().toString());
			adResponse.setCreativeApi("rfm");
			SmartTagJavaScript browserJSBridge = new SmartTagJavaScript(this);
			// The name must match the window['SMT_TAG_IFC'] object the injected script checks for.
			webView.addJavascriptInterface(browserJSBridge, "SMT_TAG_IFC");
		
			if (webViewClient == null)
				webViewClient  = new SmartTagWebViewClient( this);
			webView.setWebViewClient(webViewClient);
			
			// Alerts and console output from the tag are only logged; returning true stops the
			// WebView from handling them itself.
			webView.setWebChromeClient(new WebChromeClient(){
				
				/**
				 * Method to catch JS alert
				 */
				@Override
				public boolean onJsAlert( WebView view, String url, String message, JsResult result )
				{
					if (RFMLog.canLogVerbose()) Log.v("SmartTagHandler", "JS Alert:" + message);
					return true;
				}

				/**
				 * Method to catch JS console messages
				 */
				@Override
				public boolean onConsoleMessage( ConsoleMessage cmsg )
				{
					if (RFMLog.canLogVerbose()) if (cmsg != null && cmsg.message() != null) Log.v("SmartTagHandler", "JS Console msg " + cmsg.message());
					return true;
				}

			});
			// A null creative code is loaded as an empty page.
			webView.loadData(adResponse.getCreativeCode() != null ? adResponse.getCreativeCode().toString() : "", "text/html", "utf-8");
			
			// set timeout task
			timeoutHandler = new Handler();
	        timeoutRunnable = new Runnable() {
	            @Override
	            public void run() {
	                if(RFMLog.canLogVerbose()){
	                	Log.v("SmartTagHandler", "timed out, did not receive onPageFinished within " + timeoutMillis + " milliseconds");
	                }
	                webView.stopLoading();
	            }
	        };
	        // The runnable only stops the load and reports nothing, so the response handler hears
	        // back solely through the bridge.
	        timeoutHandler.postDelayed(timeoutRunnable, timeoutMillis);
			
		}
			
	
	}
}
