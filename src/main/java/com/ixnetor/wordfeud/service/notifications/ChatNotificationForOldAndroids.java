/*
 * Chat notification for older Android versions: the title is built from the sender's username, the
 * old-Android icon is used, and opponent avatars are not downloaded.
 */
package com.ixnetor.wordfeud.service.notifications;

import com.ixnetor.wordfeud.R;

import org.json.JSONException;

public class ChatNotificationForOldAndroids extends ChatNotification {

	public ChatNotificationForOldAndroids(WordFeudNotificationDependencies dependencies) {
		super(dependencies);
	}

	@Override
	public String title() throws JSONException {
		return getString(R.string.chat_notify_title, username());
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
