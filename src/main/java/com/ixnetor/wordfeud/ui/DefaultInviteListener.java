/*
 * Shows the result of sending a game invitation as an OK dialog and closes any progress dialog
 * first; accepting or rejecting an invitation shows nothing here. The activity is held strongly,
 * and the check that it is running is left to DialogHandler.
 */
package com.ixnetor.wordfeud.ui;

import com.ixnetor.wordfeud.R;
import com.ixnetor.wordfeud.service.WordFeudService;

public class DefaultInviteListener
implements WordFeudService.InviteListener {
	
	private final BaseActivity mBaseActivity;

	public DefaultInviteListener(BaseActivity baseActivity) {
		mBaseActivity = baseActivity;
	}

	@Override
	public void onInviteSent() {
		// Invitation sent
		DialogHandler dialogHandler = mBaseActivity.getDialogHandler();
		dialogHandler.showOk(null, mBaseActivity.getString(R.string.invite_sent), true);	
	}

	@Override
	public void onGameLimitExceeded() {
		mBaseActivity.getDialogHandler().showOk(R.string.could_not_send_invitation, R.string.too_many_games, true);
	}

	@Override
	public void onDuplicateInvite(String usernameOrEmail) {
		// The username or email argument is not used, so every duplicate gets the same fixed text.
		mBaseActivity.getDialogHandler().showOk(R.string.could_not_send_invitation, R.string.duplicate_invite, true);
	}

	@Override
	public void onUserNotFound(String usernameOrEmail) {
		mBaseActivity.getDialogHandler().showOk(R.string.could_not_send_invitation, R.string.user_not_found, true);
	}

	@Override
	public void onAcceptInviteDone(long gameId) {
	}

	@Override
	public void onRejectInviteDone() {
	}
}
