/*
 * Logs in by username through the service and turns the server's response into service
 * notifications. performTask stores the response. notifyListeners then maps success,
 * wrong_password and unknown_username to their own notifications and sends other error types to
 * the generic unexpected-error path.
 */
package com.ixnetor.wordfeud.service;

import com.ixnetor.wordfeud.net.ConnectionException;
import com.ixnetor.wordfeud.net.WebFeudClient;

import org.json.JSONException;

class LoginByUsernameTask extends TaskBase {

    private WebFeudClient.WebFeudResponse mResponse;

    public LoginByUsernameTask(WordFeudService service) {
        super(service);
    }

    @Override protected void notifyListeners() {
        if (mResponse.isSuccess()) {
            mService.notifyLoginSucceeded();
        } else {
            final String error = mResponse.getErrorType();
            final String message = mResponse.getErrorMessage();
            if (error.equals("account_inactive")) {
            } else if (error.equals("wrong_password")) {
                mService.notifyWrongPassword();
            } else if (error.equals("unknown_username")) {
                mService.notifyUnknownUsername();
            } else {
                notifyUnexpectedErrorType(error, message);
            }
        }
    }

    @Override protected void performTask() throws ConnectionException, JSONException {
        mResponse = mService.performLoginByUsername();
    }
}
