/*
 * Asks the server to start a password reset for a username and reports the outcome to the service.
 * performTask keeps the last server response in mResponse, and notifyListeners reads it
 * afterwards, so performTask must complete first.
 */
package com.ixnetor.wordfeud.service;

import com.ixnetor.wordfeud.net.ConnectionException;
import com.ixnetor.wordfeud.net.ProtocolException;
import com.ixnetor.wordfeud.net.WebFeudClient;

import org.json.JSONException;

public class InitPasswordResetByUsernameTask extends TaskBase {

    private String mUsername;
    private WebFeudClient.WebFeudResponse mResponse;

    public InitPasswordResetByUsernameTask(String username, WordFeudService service) {
        super(service);
        mUsername = username;
    }

    @Override
    protected void notifyListeners() {
        if (mResponse.isSuccess()) {
            mService.notifyPasswordResetInitiated();
        } else {
            final String error = mResponse.getErrorType();
            final String message = mResponse.getErrorMessage();
            notifyUnexpectedErrorType(error, message);
        }
    }

    @Override
    protected void performTask() throws ConnectionException, JSONException, ProtocolException {
        // The request repeats while maybeLogin returns true for the response, so the stored
        // response is always the one from the final attempt.
        do {
            mResponse = mService.getClient().initPasswordResetByUsername(mUsername);
        } while (maybeLogin(mResponse));
    }
}
