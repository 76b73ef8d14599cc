/*
 * Carries the context, settings, web client and game service that NotificationFactory passes to
 * each notification's constructor; values are stored as given, without null checks.
 */
package com.ixnetor.wordfeud.service.notifications;

import android.content.Context;

import com.ixnetor.wordfeud.lib.WordFeudSettings;
import com.ixnetor.wordfeud.net.WebFeudClient;
import com.ixnetor.wordfeud.service.WordFeudService;

public class WordFeudNotificationDependencies {
	
	/**
	 * Package-private, so other classes in this package can read or replace these three fields
	 * directly; the service field is private and reachable only through its getter.
	 */
	Context mContext;
	WordFeudSettings mWordFeudSettings;
	WebFeudClient mWebFeudClient;
	private WordFeudService mWordFeudService;

	public WordFeudNotificationDependencies(Context context, WordFeudSettings wordFuedSettings, WebFeudClient client, WordFeudService wordfeudService) {
		mContext = context;
		mWordFeudSettings = wordFuedSettings;
		mWebFeudClient = client;
		mWordFeudService = wordfeudService;
	}

	public Context getContext() {
		return mContext;
	}

	public WordFeudSettings getWordFeudSettings() {
		return mWordFeudSettings;
	}
	
	public WebFeudClient getWebFeudClient() {
		return mWebFeudClient;
	}
	
	public WordFeudService getWordFeudService() {
		return mWordFeudService;
	}
	
}
