package com.ixnetor.wordfeud.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixnetor.wordfeud.R;
import com.ixnetor.wordfeud.net.ConnectionException;
import com.ixnetor.wordfeud.net.ProtocolException;
import com.ixnetor.wordfeud.service.WordFeudService;

import java.lang.ref.WeakReference;

/**
 * Shows the server's tournaments page. The page is fetched through WordFeudService, so the request
 * carries the session of the logged-in user, and is then shown in a WebView. Links stay in the
 * WebView, except mail and phone links, which go to their apps.
 */
public class TournamentsListActivity extends BaseActivity {

	private WebView mWebView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tournaments_list);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.join_tournament_title);

		mWebView = (WebView) findViewById(R.id.TournamentsWebView);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Uri uri = Uri.parse(url);
				if ("mailto".equalsIgnoreCase(uri.getScheme())) {
					startActivity(new Intent(Intent.ACTION_SENDTO, uri));
					return true;
				} else if ("tel".equalsIgnoreCase(uri.getScheme())) {
					startActivity(new Intent(Intent.ACTION_DIAL, uri));
					return true;
				}
				return false;
			}
		});

		// The dialog is cancelable; the callback dismisses it on success, and the error dialogs
		// replace it.
		showProgressDialog(true);
		getWordFeudService().getTournamentsWebPageContent(new MyTournamentsWebPageContentCallback(this));
	}

	@Override
	public void onBackPressed() {
		// Back walks the WebView history first and closes the screen only when there is none.
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	private void showContent(String content) {
		dismissProgressDialog();
		mWebView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
	}

	/**
	 * Holds the activity weakly, so a pending request does not keep it reachable. Results that
	 * arrive after onDestroy are dropped.
	 */
	private static class MyTournamentsWebPageContentCallback implements
			WordFeudService.GetTournamentsWebPageContentCallback {

		private final WeakReference<TournamentsListActivity> mActivity;

		public MyTournamentsWebPageContentCallback(TournamentsListActivity activity) {
			mActivity = new WeakReference<>(activity);
		}

		private TournamentsListActivity getRunningActivity() {
			TournamentsListActivity activity = mActivity.get();
			if (activity == null || !activity.isRunning()) {
				activity = null;
			}
			return activity;
		}

		@Override
		public void onSuccess(String content) {
			TournamentsListActivity activity = getRunningActivity();
			if (activity != null) {
				activity.showContent(content);
			}
		}

		@Override
		public void onConnectionException(ConnectionException e) {
			TournamentsListActivity activity = getRunningActivity();
			if (activity != null) {
				activity.getDialogHandler().showConnectionException(e, true);
			}
		}

		@Override
		public void onProtocolException(ProtocolException e) {
			TournamentsListActivity activity = getRunningActivity();
			if (activity != null) {
				activity.getDialogHandler().showProtocolError(e, true);
			}
		}

		@Override
		public void onException(Exception e) {
			TournamentsListActivity activity = getRunningActivity();
			if (activity != null) {
				activity.getDialogHandler().showException(e, true);
			}
		}
	}
}
