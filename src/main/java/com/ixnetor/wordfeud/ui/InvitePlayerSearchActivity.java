/*
 * Turns a tapped search result into a game invitation. Tapping a user opens
 * ConfirmGameOptionsActivity for a result and remembers that user. An OK result supplies the board
 * and dictionary, and the invitation is sent through WordFeudService with this screen's listeners
 * installed. When the invite is reported as sent, the activity returns RESULT_OK and closes once
 * the confirmation is dismissed.
 */
package com.ixnetor.wordfeud.ui;

import android.content.Intent;
import android.os.Bundle;

import com.ixnetor.wordfeud.R;
import com.ixnetor.wordfeud.model.User;
import com.ixnetor.wordfeud.service.WordFeudService;

public class InvitePlayerSearchActivity extends PlayerSearchActivity {

	private User mCurrentlySelectedUser;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onUserTapped(User user) {
		Intent intent = new Intent(this, ConfirmGameOptionsActivity.class);
		// The user is kept in a field because the returned intent carries only the board and
		// dictionary, not who was tapped.
		mCurrentlySelectedUser = user;
		intent.putExtra("opponent", user.getPresentationName());
		intent.putExtra("opponent_id", user.getId());
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// Missing extras default to 0 for both board and dictionary.
			int boardLayout = data.getIntExtra("board", 0);
			int dictionary = data.getIntExtra("dict", 0);
			inviteUser(mCurrentlySelectedUser, boardLayout, dictionary);
		}
		// Cleared on every result, including cancel, so a later result cannot reuse an earlier
		// selection.
		mCurrentlySelectedUser = null;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		WordFeudService service = getWordFeudService();
		// Removes the listeners that inviteUser installs.
		service.setConnectionListener(null);
		service.setProtocolListener(null);
		service.setInviteListener(null);
	}

	private void inviteUser(User user, int boardLayout, int dictionary) {
		WordFeudService service = getWordFeudService();
		service.setConnectionListener(new DefaultConnectionListener(this));
		service.setProtocolListener(new DefaultProtocolListener(this));
		service.setInviteListener(mInviteListener);
		getDialogHandler().showProgressDialog(false);
		service.newInvitation(user.getUsername(), boardLayout, dictionary, "PlayerSearch_Invite");
	}
	
	private WordFeudService.InviteListener mInviteListener = new DefaultInviteListener(this) {
		@Override
		public void onInviteSent() {
			// The result is set before finish runs in the dialog callback, so the caller receives
			// RESULT_OK.
			setResult(RESULT_OK);
			getDialogHandler().showOk(null, getString(R.string.invite_sent), true, new Runnable() {
				@Override
				public void run() {
					finish();
				}
			});
		}
	};

	@Override
	protected String errorMessageWhenLocalPlayerSelectHimself() {
		return getString(R.string.error_cant_play_against_yourself);
	}
}
