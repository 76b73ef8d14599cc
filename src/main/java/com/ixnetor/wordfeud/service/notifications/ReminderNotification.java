/*
 * Builds the reminder notification for one opponent from the payload's "username" and "time_left"
 * fields. Remaining time is shown in minutes under an hour and in rounded hours otherwise, and a
 * tap opens the game's board with the main activity beneath it.
 */
package com.ixnetor.wordfeud.service.notifications;

import android.app.PendingIntent;
import android.content.Intent;

import com.ixnetor.wordfeud.R;

import org.json.JSONException;

public class ReminderNotification extends WordFeudNotification {

	public ReminderNotification(WordFeudNotificationDependencies dependencies) {
		super(dependencies);
	}

	@Override
	public String tickerText() throws JSONException {
		return getString(R.string.reminder_ticker, opponent());
	}

	@Override
	public String title() throws JSONException {
		return opponent();
	}

	@Override
	public String message() throws JSONException {
		// Integer division by 60: time_left 3599 gives 59 minutes, while 5400 gives 90, which
		// takes the hours branch and rounds 1.5 up to 2 hours.
		long minsLeft = getPayload().getLong("time_left") / 60;
		String result;
		if (minsLeft < 60) {
			result = getQuantityString(R.plurals.reminder_message_minutes, (int) minsLeft, minsLeft);
		}
		else {
			long hoursLeft = Math.round(minsLeft / 60.0f);
			result = getQuantityString(R.plurals.reminder_message_hours, (int) hoursLeft, hoursLeft);
		}
		return result;
	}
	
    @Override
    protected PendingIntent createPendingIntentForNotification() throws JSONException {
    	Intent wordfeudActivity = wordfeudActivityIntent();
        Intent boardActivity = boardActivityIntent();
        flagAsTopOnBackStack(boardActivity);
        return createBackStack(wordfeudActivity, boardActivity);
    }

}
