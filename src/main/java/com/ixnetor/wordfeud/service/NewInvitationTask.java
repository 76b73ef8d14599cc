/*
 * Sends an invitation to play to a user named by username or e-mail, repeating the request while
 * maybeLogin returns true. The outcome is then reported to the service. notifyListeners reads the
 * response that performTask stored, so it must run afterwards. Known error types map to specific
 * service notifications, and anything else is reported as unexpected.
 */
package com.ixnetor.wordfeud.service;

import com.ixnetor.wordfeud.net.ConnectionException;
import com.ixnetor.wordfeud.net.ProtocolException;
import com.ixnetor.wordfeud.net.WebFeudClient;

import org.json.JSONException;

/**
 * This class performs a request to invite a player.
 */
class NewInvitationTask extends TaskBase
{
	private String mUsernameOrEmail;
	private int mBoardType;
	private int mRuleset;
	private WebFeudClient.WebFeudResponse mResponse;

	/**
	 * @param usernameOrEmail the username (or e-mail) of the player to invite
	 * @param boardType 0 for a normal board, any other value for a random board
	 * @param ruleset the ruleset
	 */
    public NewInvitationTask(String usernameOrEmail, int boardType, int ruleset,
                             WordFeudService service)
	{
		super(service);
		mUsernameOrEmail = usernameOrEmail;
		mBoardType = boardType;
		mRuleset = ruleset;
	}

	@Override
	protected void notifyListeners()
	{
		if (mResponse.isSuccess())
		{
			mService.notifyInviteSent();
		}
		else
		{
			String error = mResponse.getErrorType();
			String message = mResponse.getErrorMessage();
			// The user_not_found and duplicate_invite branches pass the invited username or e-mail
			// back to the service.
			if (error.equals("game_limit_exceeded"))
			{
				mService.notifyInviteGameLimitExceeded();
			}
			else if (error.equals("user_not_found"))
			{
				mService.notifyInviteUserNotFound(mUsernameOrEmail);
            }
            else if (error.equals("duplicate_invite"))
            {
                mService.notifyDuplicateInvite(mUsernameOrEmail);
            }
			else if (error.equals("login_required"))
			{
				mService.notifyAutoLoginFailed(getAutoLoginFailureCause());
            }
            else
			{
				notifyUnexpectedErrorType(error, message);
			}
		}
	}

	@Override
	protected void performTask()
			throws ConnectionException, JSONException, ProtocolException
	{
        // Board type 0 is sent as normal and every other value as random; for example, 2 becomes
        // random.
        String boardTypeStr = mBoardType == 0
                ? "normal" : "random";
		do
        {
            mResponse = mService.getClient().newInvitation(mUsernameOrEmail, boardTypeStr, mRuleset);
        }
		while (maybeLogin(mResponse));
	}
}
