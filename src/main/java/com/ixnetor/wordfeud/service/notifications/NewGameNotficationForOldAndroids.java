/*
 * New game notification for older Android versions, built directly on WordFeudNotification. The
 * ticker and title name the opponent, and the message uses one of two strings depending on whose
 * turn it is.
 */
package com.ixnetor.wordfeud.service.notifications;

import com.ixnetor.wordfeud.R;

import org.json.JSONException;

public class NewGameNotficationForOldAndroids extends WordFeudNotification {

	public NewGameNotficationForOldAndroids(
			WordFeudNotificationDependencies dependencies) {
		super(dependencies);
	}

	@Override
	public String tickerText() throws JSONException {
		return getString(R.string.new_game_notify_ticker, opponent());
	}
	
	@Override
	public String title() throws JSONException {
		return getString(R.string.new_game_notify_title, opponent());
	}

	@Override
	public String message() throws JSONException {
		String message;
		// getBoolean throws JSONException when your_turn is missing, so no message is built
		// without it.
		boolean yourTurn = getPayload().getBoolean("your_turn");
		
		if (yourTurn) {
			message = getString(R.string.new_game_notify_msg_your_turn, opponent());
		} else {
			message = getString(R.string.new_game_notify_msg_opponents_turn, opponent());
		}

		return message;  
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
