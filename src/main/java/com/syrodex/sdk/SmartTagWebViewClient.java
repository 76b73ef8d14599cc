/*
 * Watches the smart-tag WebView on behalf of SmartTagHandler. When a page finishes, it injects
 * script that reads the ad from the DOM and returns it through the SMT_TAG_IFC bridge. The other
 * callbacks only log, except that links with the rtb scheme are consumed instead of loaded.
 */
package com.syrodex.sdk;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syrodex.util.RFMLog;

class SmartTagWebViewClient extends WebViewClient
{

    final SmartTagHandler handler;

    SmartTagWebViewClient(SmartTagHandler smarttaghandler)
    {
super();
    handler = smarttaghandler;
    }

    @Override
    public void onPageFinished(final WebView webView, String url)
    {
        // Both arguments must be non-null; otherwise only a debug line is written and no script is
        // injected.
        if(webView != null && url != null)
        {
            if(RFMLog.canLogDebug())
            {
                Log.d("SmartTagHandler", (new StringBuilder()).append("onPageFinished:").append(url).toString());
                Log.d("SmartTagHandler", "load finished, get ad content via JS iface");
            }
            try
            {
                StringBuffer stringbuf = new StringBuffer();
                // The script does nothing unless the bridge is present. It reads cTyp and the ad
                // only when a meta element named rtbcapi exists, preferring the outerHTML of
                // #rtbad over the innerHTML of #jsonContent. getSmartTagContent is called either
                // way, so a page without rtbcapi reports null, null, null.
                stringbuf.append("javascript:if(window['SMT_TAG_IFC'] != undefined )").append("{  var rtbcapi = null;\tvar rtbAd = null;var cType = null;")
                .append("if( document.getElementsByName('rtbcapi')[0]){")
                .append("rtbcapi=document.getElementsByName('rtbcapi')[0].getAttribute('content');")
                .append("window.SMT_TAG_IFC.logMessage('printing rtbcapi '+rtbcapi);")
                .append("if(document.getElementsByName('cTyp')[0]){cType =document.getElementsByName('cTyp')[0].getAttribute('content');}")
                .append("if(document.getElementById('rtbad')){rtbAd = document.getElementById('rtbad').outerHTML;window.SMT_TAG_IFC.logMessage('case 1=');")
                .append("}else if (document.getElementById('jsonContent')){rtbAd = document.getElementById('jsonContent').innerHTML;window.SMT_TAG_IFC.logMessage('case 2='+rtbAd);}}")
                .append("window.SMT_TAG_IFC.logMessage(rtbAd);")
                .append("window.SMT_TAG_IFC.logMessage('end of content');")
                .append("window.SMT_TAG_IFC.getSmartTagContent(rtbAd,rtbcapi,cType);")
                .append("}");
                String reqURL = stringbuf.toString();
                webView.loadUrl(reqURL);
                webView.removeAllViews();

            }
            catch(Exception e)
            {
                if(RFMLog.canLogErr())
                {
                    Log.e("SmartTagHandler", "failed in onPageFinished");
                    e.printStackTrace();
                    // This null report, which still reaches the response handler and cancels the
                    // timeout, is made only when error logging is enabled.
                    handler.processSmartTagContent( null , null, null );
                }
            }
        } else
        if(RFMLog.canLogDebug())
            Log.d("SmartTagHandler", "onPageFinished received WebView as null");

    }

    @Override
    public void onPageStarted(WebView webview, String url, Bitmap bitmap)
    {
        if(RFMLog.canLogDebug())
        	Log.d("SmartTagHandler", (new StringBuilder()).append("started loading:").append(url).toString());
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
    {
        // Load errors are only logged and are not passed to the handler.
        if(RFMLog.canLogErr())
        	Log.e("SmartTagHandler", (new StringBuilder()).append("Smart Tag load error:").append(description).toString());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        boolean flag = false;
        if(view != null && url != null)
        {
            if(RFMLog.canLogDebug())
            	Log.d("SmartTagHandler", (new StringBuilder()).append("shouldOverrideUrlLoading:").append(url).toString());
            try
            {
                String scheme = Uri.parse(url).getScheme();
                if("rtb".equals(scheme))
                {
                    return true;
                }
            }
            catch(NullPointerException e)
            {
            	if(RFMLog.canLogErr())
            		Log.e("SmartTagHandler", "trying to load null url");
            }
        } else
        if(RFMLog.canLogDebug())
        	Log.d("SmartTagHandler", "shouldOverrideUrlLoading received WebView as null");
        return flag;
    }

}
