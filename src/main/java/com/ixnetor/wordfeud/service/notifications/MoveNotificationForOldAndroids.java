/*
 * Move notification for older Android versions with a fixed title and a message that describes the
 * opponent's last move from payload fields. The same message is also used as the ticker text.
 */
package com.ixnetor.wordfeud.service.notifications;

import com.ixnetor.wordfeud.R;

import org.json.JSONException;

public class MoveNotificationForOldAndroids extends MoveNotification {

	public MoveNotificationForOldAndroids(WordFeudNotificationDependencies dependencies) {
		super(dependencies);
	}
	
	@Override
	public String tickerText() throws JSONException {
		return message();
	}
	
	@Override
	public String title() throws JSONException {
		return getString(R.string.move_notify_title);
	}

	@Override
	public String message() throws JSONException {
		
		// Stays empty when moveType() is none of move, swap, pass or resign, which leaves both the
		// message and the ticker blank.
		String message = "";

		String username = getPayload().getString("username");
		
		// Each branch reads only the payload keys its string needs. For example, a swap of 3 tiles
		// reads tile_count as 3 and fills swap_description with the username and 3.
		if (moveType().equals("move")) {
			int movePoints = getPayload().getInt("points");
			String mainWord = getPayload().getString("main_word");
			message = getString(R.string.move_description, username, mainWord, movePoints);
			
		} else if (moveType().equals("swap")) {
			int tilesSwapped = getPayload().getInt("tile_count");
			message = getString(R.string.swap_description, username, tilesSwapped);
			
		} else if (moveType().equals("pass")) {
			message = getString(R.string.pass_description, username);
			
		} else if (moveType().equals("resign")) {
			message = getString(R.string.resigned_description, username);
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
