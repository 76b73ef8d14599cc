/*
 * Invites a Facebook user to a new game and reports the result through a callback instead of
 * service notifications. The server is only sent the profile id, board type and ruleset, while the
 * display name is only passed to the callback. performTask repeats the request while maybeLogin
 * returns true and stores the response that runCallback later reads.
 */
package com.ixnetor.wordfeud.service;

import com.ixnetor.wordfeud.net.ConnectionException;
import com.ixnetor.wordfeud.net.ProtocolException;
import com.ixnetor.wordfeud.net.WebFeudClient;

import org.json.JSONException;

public class NewInvitationToFacebookUserTask extends CallbackTask {

    /**
     * Kept with its own type so the invitation-specific methods can be called; the same object is
     * also handed to the base class.
     */
    private final WordFeudService.NewInvitationToFacebookUserTaskCallback mCallback;
    private final String mFacebookUserName;
    private final String mProfileId;
    private final int mBoardType;
    private final int mRuleset;

    private WebFeudClient.WebFeudResponse mResponse;

    public NewInvitationToFacebookUserTask(String facebookUserName,
                                           String profileId,
                                           int boardType,
                                           int ruleset,
                                           WordFeudService service,
                                           WordFeudService.NewInvitationToFacebookUserTaskCallback callback) {
        super(service, callback);
        this.mFacebookUserName = facebookUserName;
        this.mProfileId = profileId;
        this.mBoardType = boardType;
        this.mRuleset = ruleset;
        this.mCallback = callback;
    }

    @Override
    protected void performTask()
            throws ConnectionException, JSONException, ProtocolException {

        // This uses the same mapping as the username invitation: 0 means normal and any other
        // value means random.
        String boardTypeStr = mBoardType == 0 ? "normal" : "random";
        do {
            mResponse = mService.getClient().newInvitationToFacebookUser(mProfileId, boardTypeStr, mRuleset);
        }
        while (maybeLogin(mResponse));
    }

    @Override
    protected void runCallback() {
        if (mResponse.isSuccess()) {
            mCallback.onInviteSent();
        }
        else {
            String error = mResponse.getErrorType();
            String message = mResponse.getErrorMessage();
            // There is no login_required branch here, so that error falls through to the
            // unexpected-error report.
            if (error.equals("game_limit_exceeded"))
            {
                mCallback.onGameLimitExceeded();
            }
            else if (error.equals("user_not_found"))
            {
                mCallback.onInviteUserNotFound(mFacebookUserName);
            }
            else if (error.equals("duplicate_invite"))
            {
                mCallback.onDuplicateInvite(mFacebookUserName);
            }
            else {
                notifyUnexpectedErrorType(error, message);
            }
        }
    }
}
