/*
 * Reminder notification for older Android versions: the title names the opponent, the old-Android
 * icon is used, and opponent avatars are not downloaded. The other text is inherited.
 */
package com.ixnetor.wordfeud.service.notifications;

import com.ixnetor.wordfeud.R;

import org.json.JSONException;

public class ReminderNotificationForOldAndroids extends ReminderNotification {

	public ReminderNotificationForOldAndroids(
			WordFeudNotificationDependencies dependencies) {
		super(dependencies);
	}

	@Override
	public String title() throws JSONException {
		return getString(R.string.reminder_title_for_old_androids, opponent());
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
