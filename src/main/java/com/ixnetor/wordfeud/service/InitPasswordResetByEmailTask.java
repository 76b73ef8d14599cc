/*
 * Asks the server to start a password reset for an email address and reports the outcome to the
 * service. performTask keeps the last server response in mResponse, and notifyListeners reads it
 * afterwards, so performTask must complete first.
 */
package com.ixnetor.wordfeud.service;

import com.ixnetor.wordfeud.net.ConnectionException;
import com.ixnetor.wordfeud.net.ProtocolException;
import com.ixnetor.wordfeud.net.WebFeudClient;

import org.json.JSONException;

public class InitPasswordResetByEmailTask extends TaskBase {

    private String mEmail;
    private WebFeudClient.WebFeudResponse mResponse;

    public InitPasswordResetByEmailTask(String email, WordFeudService service) {
        super(service);
        mEmail = email;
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
            mResponse = mService.getClient().initPasswordResetByEmail(mEmail);
        } while (maybeLogin(mResponse));
    }
}
