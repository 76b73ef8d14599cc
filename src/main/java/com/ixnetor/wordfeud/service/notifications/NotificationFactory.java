/*
 * Turns one server notification entry (a JSON object) into the matching WordFeudNotification, or
 * null for a type it has no class for. The entry's "type" string picks an instance from a map that
 * is filled on first use with one object per supported type. Each of those objects gets fresh
 * dependencies drawn from the application singleton. The chosen instance receives the whole entry
 * as its payload before it is returned. A "cookies" entry also sets the cookies flag in the
 * settings and, having no map entry, yields null.
 */
package com.ixnetor.wordfeud.service.notifications;

import android.content.Context;

import com.ixnetor.wordfeud.lib.WordFeudApplication;
import com.ixnetor.wordfeud.lib.WordFeudSettings;
import com.ixnetor.wordfeud.net.WebFeudClient;
import com.ixnetor.wordfeud.service.WordFeudService;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationFactory {
	
	/**
	 * Keyed by the payload "type" value, with a single instance per type for each factory; two
	 * entries of one type get the same object, and the second setPayload replaces the first
	 * payload.
	 */
	private HashMap<String, WordFeudNotification> mSupportedNotifications = new HashMap<String, WordFeudNotification>();
	
	private Context mContext;
	
	public NotificationFactory(Context context) {
		mContext = context;
	}
	
	public WordFeudNotification fromJson(JSONObject notificationPayload) throws JSONException {
		// getString throws JSONException when "type" is missing, so such an entry fails here
		// before any lookup.
		if (notificationPayload.getString("type").equals("cookies")) {
			removeAdsOnDevice();
		}
		return getNotification(notificationPayload);
	}

	private void removeAdsOnDevice() {
		getWordFeudSettings().setCookies(true);
	}

	private WordFeudNotification getNotification(JSONObject notificationPayload) throws JSONException {
		setupSupportedNotifications();
		String notificationType = notificationPayload.getString("type");
		WordFeudNotification notification = null;
		if (mSupportedNotifications.containsKey(notificationType)) {
			notification = mSupportedNotifications.get(notificationType);
			notification.setPayload(notificationPayload);
		}
		return notification;
	}

	private void setupSupportedNotifications() {
		// Filled only once; an empty map marks the first call.
		if (mSupportedNotifications.size() == 0) {
			mSupportedNotifications.put("chat", new ChatNotification(getDependencies()));
			mSupportedNotifications.put("move", new MoveNotification(getDependencies()));
			mSupportedNotifications.put("invite_received", new InviteNotification(getDependencies()));
			mSupportedNotifications.put("new_game", new NewGameNotfication(getDependencies()));
			mSupportedNotifications.put("reminder", new ReminderNotification(getDependencies()));
			mSupportedNotifications.put("generic", new GenericNotification(getDependencies()));
			mSupportedNotifications.put("fb_friend_joined", new FacebookFriendJoinedNotification(getDependencies()));
		}
	}
	
	private WordFeudNotificationDependencies getDependencies() {
		return new WordFeudNotificationDependencies(
				mContext,
				getWordFeudSettings(),
				getWebFeudClient(),
				getWordFeudService());
	}
	
	protected WebFeudClient getWebFeudClient() {
		return getWordFeudService().getClient();
	}

	private WordFeudService getWordFeudService() {
		return WordFeudApplication.getInstance().getWordFeudService();
	}
	
	protected WordFeudSettings getWordFeudSettings() {
		return WordFeudApplication.getInstance().getSettings();
	}

}
