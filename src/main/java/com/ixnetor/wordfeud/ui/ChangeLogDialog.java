/*
 * Shows the change log in a dialog: an HTML raw resource is read into a string and loaded into a
 * WebView inside an AlertDialog with an OK button. MyWebViewClient catches every link the page
 * follows, and acts only on the one that opens the full-version page.
 */
package com.ixnetor.wordfeud.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixnetor.wordfeud.R;
import com.ixnetor.wordfeud.lib.WordFeudApplication;
import com.ixnetor.wordfeud.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class ChangeLogDialog extends DialogFragment {

    @SuppressLint({ "SetJavaScriptEnabled", "InflateParams" })
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        
        // Stays empty if reading fails, so the WebView then shows a blank page instead of the
        // dialog failing.
        String html = "";
        InputStream is = null;
        try {
            is = getResources().openRawResource(R.raw.changelog);
            html = StringUtils.fromInputStream(is);
        } catch (IOException e) {
            // Ignore
        } finally {
            // Runs on every path, including when openRawResource threw before the stream was
            // assigned.
            IOUtils.closeQuietly(is);
        }

        View view = inflater.inflate(R.layout.changelog, null);
        WebView webView = (WebView) view.findViewById(R.id.ChangeLog);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadData(html, "text/html", "UTF-8");
        webView.setWebViewClient(new MyWebViewClient());
        
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
            .setView(view)
            .setInverseBackgroundForced(true)
            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            })
            .create();

        return dialog;
    }

    /**
     * Returning true on every URL keeps the WebView from navigating away from the change log; only
     * the one matching URL has any effect.
     */
    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.equals("http://donate/")) {
                WordFeudApplication.launchFullVersionUrl(getActivity());
            }
            return true;
        }
    }
}
