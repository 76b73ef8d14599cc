package com.ixnetor.wordfeud.service;

import com.ixnetor.wordfeud.net.ConnectionException;
import com.ixnetor.wordfeud.net.ProtocolException;
import com.ixnetor.wordfeud.net.WebFeudClient;

import org.json.JSONException;

/**
 * Tries to make an association between a Wordfeud user and a Facebook user.
 *
 * @see com.ixnetor.wordfeud.service.WordFeudService.AssociateFacebookUserCallback
 */
public class AssociateFacebookUserTask extends CallbackTask {

    private final String mAccessToken;
    /**
     * Not sent to the server; it is only handed back through onAssociationMade so it can be stored
     * with the token.
     */
    private final long  mAccessExpires;
    private final WordFeudService.AssociateFacebookUserCallback mCallback;
    private WebFeudClient.WebFeudResponse mResponse;

    /**
     * Instantiates a new associate facebook user task.
     *
     * @param accessToken     the access token
     * @param accessExpires   the millisecond time of when the provided access token will expire
     *                        (starting from January 1, 1970, the same way that System.currentTimeMillis does it)
     * @param service         the service
     * @param callback        the callback
     */
    public AssociateFacebookUserTask(String accessToken, long accessExpires, WordFeudService service,
                                     WordFeudService.AssociateFacebookUserCallback callback) {
        super(service, callback);
        mAccessToken = accessToken;
        mAccessExpires = accessExpires;
        mCallback = callback;
    }

    @Override
    protected void performTask() throws ConnectionException, JSONException, ProtocolException {
        // Try to create the association
        do {
            // Retried only after a successful re-login; CallbackTask allows one login attempt per
            // task.
            mResponse = mService.getClient().associateFacebookUser(mAccessToken);
        } while (maybeLogin(mResponse));
    }

    @Override
    protected void runCallback() {
        if (mResponse.isSuccess()) {
            mCallback.onAssociationMade(mAccessToken, mAccessExpires);
        } else {
            String error = mResponse.getErrorType();
            // Constant-first comparisons keep a null error type from throwing; it then falls
            // through to notifyUnexpectedErrorType.
            if ("facebook_comm_error".equals(error)) {
                mCallback.onFacebookCommunicationError();
            } else if ("facebook_other_account_error".equals(error)) {
                mCallback.onOtherFacebookAccount();
            } else if ("facebook_override_attempt_error".equals(error)) {
                mCallback.onOverrideFacebookAccountAttempt();
            } else {
                notifyUnexpectedErrorType(error, mResponse.getErrorMessage());
            }
        }
    }

}
