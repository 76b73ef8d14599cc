/*
 * Logs in by user id or through Facebook via the service and maps the response to service
 * notifications. performTask stores the response, and notifyListeners reports success or picks the
 * notification that matches the error type. It handles more error types than the username-only or
 * email-only tasks, covering unknown username, email and id, plus Facebook communication errors.
 */
package com.ixnetor.wordfeud.service;

import com.ixnetor.wordfeud.net.ConnectionException;
import com.ixnetor.wordfeud.net.WebFeudClient;

import org.json.JSONException;

/**
 * Log in by user ID or Facebook authentication.
 */
class LoginTask extends TaskBase {
    /**
     * Assigned only in performTask and read in notifyListeners, so the notification step depends
     * on performTask having run first.
     */
    private WebFeudClient.WebFeudResponse mResponse;

    public LoginTask(WordFeudService wordFeudService) {
        super(wordFeudService);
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
            } else if (error.equals("unknown_email")) {
                mService.notifyUnknownEmail();
            } else if (error.equals("unknown_id")) {
                mService.notifyUnknownId();
            } else if (error.equals("facebook_comm_error")) {
                mService.notifyFacebookCommunicationError();
            } else {
                notifyUnexpectedErrorType(error, message);
            }
        }
    }

    @Override protected void performTask() throws ConnectionException, JSONException {
        mResponse = mService.performLoginByIdOrFacebook();
    }
}
