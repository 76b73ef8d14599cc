/*
 * Accepts an invitation on a worker thread and keeps the new game's id, repeating the request
 * while maybeLogin reports that a login succeeded. notifyListeners then reports success to the
 * service and asks it for the full game. It reports an unresolved login_required as an auto-login
 * failure and passes any other error on as unexpected.
 */
package com.ixnetor.wordfeud.service;

import com.ixnetor.wordfeud.net.ConnectionException;
import com.ixnetor.wordfeud.net.ProtocolException;
import com.ixnetor.wordfeud.net.WebFeudClient;

import org.json.JSONException;

/**
 * Accepts invitations asynchronously.
 */
class AcceptInvitationTask extends TaskBase {

    private long mId;
    private WebFeudClient.WebFeudResponse mResponse;
    /**
     * Set only when the response succeeded; it stays 0 otherwise.
     */
    private long mGameId;

    public AcceptInvitationTask(long id, WordFeudService service) {
        super(service);
        mId = id;
    }

    @Override
    protected void notifyListeners() {
        if (mResponse.isSuccess()) {
            mService.notifyAcceptInviteDone(mGameId);
            mService.requestFullGame(mGameId);
        } else {
            String error = mResponse.getErrorType();
            String message = mResponse.getErrorMessage();
            if (error.equals("login_required")) {
                mService.notifyAutoLoginFailed(getAutoLoginFailureCause());
            } else {
                notifyUnexpectedErrorType(error, message);
            }
        }
    }

    @Override
    protected void performTask() throws ConnectionException, JSONException,
            ProtocolException {
        do {
            mResponse = mService.getClient().acceptInvitation(mId);
        } while (maybeLogin(mResponse));

        if (mResponse.isSuccess()) {
            mGameId = mResponse.getContent().getLong("id");
        }
    }

}
