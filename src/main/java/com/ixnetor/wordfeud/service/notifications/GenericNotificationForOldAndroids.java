/*
 * Generic notification for older Android versions that changes only the icon to the old-Android
 * one and turns off opponent avatar downloads.
 */
package com.ixnetor.wordfeud.service.notifications;

import com.ixnetor.wordfeud.R;

public class GenericNotificationForOldAndroids extends GenericNotification {

	public GenericNotificationForOldAndroids(WordFeudNotificationDependencies dependencies) {
		super(dependencies);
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
