/*
 * Bridge object exposed to page script. getSmartTagContent forwards the ad content, API and
 * creative type to its callback, and logMessage writes non-null messages to the verbose log.
 */
package com.syrodex.sdk;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.syrodex.util.RFMLog;

public class SmartTagJavaScript
{
    private SmartTagJSCallback callback;

	public SmartTagJavaScript(SmartTagJSCallback callback) {
		this.callback = callback;
	}
    
    
    @JavascriptInterface
    public void getSmartTagContent(final String htmlBody, final String api, final String cType ){
    	if(callback!=null){
    		callback.processJavaScript(htmlBody, api, cType);
    	}
    }
    @JavascriptInterface
    public void logMessage(String msg ){
    	if(RFMLog.canLogVerbose()){
    		if(msg!=null){
    			Log.v("SmartTagJavascriptInterface", msg);
    		}
    	}
    }
}
