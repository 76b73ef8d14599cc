/*
 * Player search screen that, when a user is tapped, asks for confirmation and then sends an
 * invitation using the board and dictionary ids taken from the launching Intent. It registers
 * itself as the service's connection, protocol and invite listener only when an invitation is
 * sent, and clears all three in onPause. On success it sets RESULT_OK and finishes after the user
 * dismisses the confirmation. Failure callbacks show dialogs, and callbacks about accepting,
 * rejecting or receiving invites are ignored.
 */
package com.ixnetor.wordfeud.lib;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

public class InvitePlayerSearchActivity extends PlayerSearchActivity implements 
		WordFeudService.ConnectionListener,
		WordFeudService.ProtocolListener,
		WordFeudService.InviteListener {
	
	private int mBoardLayout;
	private int mDictionary;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// Missing extras default to 0 for both board layout and dictionary.
		mBoardLayout = intent.getIntExtra("board", 0);
		mDictionary = intent.getIntExtra("dict", 0);
	}
	
	@Override
	protected void onUserTapped(final User user) {
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only the positive button sends the invite; cancel just closes the dialog.
				if (which == DialogInterface.BUTTON_POSITIVE) {
					inviteUser(user);
				}
			}
		};
		mDialogHandler.show(getString(R.string.confirm_invitation),
				    		getString(R.string.confirm_invitation_message, user.getUsername()),
				    		getString(R.string.invite), getString(R.string.cancel), 
				    		null, false, listener);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		final WordFeudService s = getWordFeudService();
		// Clearing all three listeners stops service callbacks from reaching this activity while
		// it is paused.
		s.setConnectionListener(null);
		s.setProtocolListener(null);
		s.setInviteListener(null);
	}

	private void inviteUser(User user) {
		final WordFeudService s = getWordFeudService();
		// Listeners are set before newInvitation so every outcome callback of this request reaches
		// this activity.
		s.setConnectionListener(this);
		s.setProtocolListener(this);
		s.setInviteListener(this);
		mDialogHandler.showProgressDialog(false);
		s.newInvitation(user.getUsername(), mBoardLayout, mDictionary);
	}
	
	@Override
	public void onInviteSent() {
		mHandler.post(new Runnable() {
			public void run() {
				// RESULT_OK is set before the dialog, so the caller already sees success when
				// finish runs after OK is pressed.
				setResult(Activity.RESULT_OK);
				mDialogHandler.showOk(null,
									  getString(R.string.invite_sent),
									  true,
									  new Runnable() {
					@Override
					public void run() {
						finish();
					}
				});
			}
		});
	}

	@Override
	public void onGameLimitExceeded() {
		mDialogHandler.showOkOnUiThread(R.string.could_not_send_invitation, R.string.too_many_games, true);
	}

	@Override
	public void onDuplicateInvite(String usernameOrEmail) {
		mDialogHandler.showOkOnUiThread(R.string.could_not_send_invitation, R.string.duplicate_invite, true);
	}

	@Override
	public void onUserNotFound(String usernameOrEmail) {
		mDialogHandler.showOkOnUiThread(R.string.could_not_send_invitation, R.string.user_not_found, true);
	}

	@Override
	public void onProtocolError(String message) {
		mDialogHandler.showProtocolError(message, true);
	}

	@Override
	public void onConnectionException(WebFeudClient.ConnectionException ce) {
		mDialogHandler.showConnectionException(ce, true);		
	}

	@Override
	public void onAcceptInviteDone(long gameId) {
		// Ignore
	}

	@Override
	public void onRejectInviteDone() {
		// Ignore
	}

	@Override
	public void onInviteeAccepted(String username) {
		// Ignore
	}

	@Override
	public void onInviteeRejected(String username) {
		// Ignore
	}

	@Override
	public void onInviteReceived(Invitation invitation) {
		// Ignore
	}	

}
