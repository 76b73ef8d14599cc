/*
 * Registers a new user with the username, email and password currently saved in settings. On
 * success, performTask stores the returned user id in settings and marks the service as logged in
 * before notifyListeners reports the creation. Known validation errors map to dedicated service
 * notifications, and anything else is reported as unexpected.
 */
package com.ixnetor.wordfeud.service;

import com.ixnetor.wordfeud.net.ConnectionException;
import com.ixnetor.wordfeud.net.WebFeudClient;

import org.json.JSONException;

/**
 * Creates a Wordfeud user with data currently saved in the settings.
 * TODO: Move to CallbackTask.
 */
class CreateUserTask extends TaskBase {

    private WebFeudClient.WebFeudResponse mResponse;

    public CreateUserTask(WordFeudService service) {
        super(service);
    }

    @Override
    protected void notifyListeners() {
        if (mResponse.isSuccess()) {
            mService.notifyUserCreated();
        } else {
            String error = mResponse.getErrorType();
            String message = mResponse.getErrorMessage();
            if (error.equals("username_taken")) {
                mService.notifyUsernameTaken();
            } else if (error.equals("email_taken")) {
                mService.notifyEmailTaken();
            } else if (error.equals("invalid_username")) {
                // Only the invalid username and invalid password notifications receive the
                // server's message; the other known errors are reported without it.
                mService.notifyInvalidUsername(message);
            } else if (error.equals("invalid_password")) {
                mService.notifyInvalidPassword(message);
            } else if (error.equals("invalid_email")) {
                mService.notifyInvalidEmail();
            } else {
                notifyUnexpectedErrorType(error, message);
            }
        }
    }

    @Override
    protected void performTask() throws ConnectionException, JSONException {
        String email = mService.getSettings().getEmail();
        String password = mService.getSettings().getPassword();
        String username = mService.getSettings().getUsername();
        // Sent once, without the maybeLogin retry loop the other tasks use.
        mResponse = mService.getClient().createUser(username, email, password);
        if (mResponse.isSuccess()) {
            long id = mResponse.getContent().getLong("id");
            mService.getSettings().setUserId(id);
            mService.setLoggedIn(true);
        }
    }

}
