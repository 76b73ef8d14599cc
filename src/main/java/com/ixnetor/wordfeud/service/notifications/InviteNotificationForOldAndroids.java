/*
 * Invite notification for older Android versions: the title names the inviting user taken from the
 * payload, the message is a fixed string, and the icon and avatar setting are the old-Android
 * ones.
 */
package com.ixnetor.wordfeud.service.notifications;

import com.ixnetor.wordfeud.R;

import org.json.JSONException;

public class InviteNotificationForOldAndroids extends InviteNotification {

	public InviteNotificationForOldAndroids(
			WordFeudNotificationDependencies dependencies) {
		super(dependencies);
	}

	/**
	 * org.json throws JSONException here when the payload has no username key.
	 */
	private String username() throws JSONException {
		return getPayload().getString("username");
	}
	
	@Override
	public String title() throws JSONException {
		return getString(R.string.invite_notify_title, username());
	}

	@Override
	public String message() throws JSONException {
		return getString(R.string.invite_notify_message_for_old_androids);
	}
	
	@Override
	public int icon() {
		return R.drawable.notify_wordfeud_for_old_androids;
	}
	
	@Override
	protected boolean shallDownloadOpponentAvatar() {
		return false;
	}
}
