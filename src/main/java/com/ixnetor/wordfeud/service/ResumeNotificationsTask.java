/*
 * Background task that asks the server, through the service's client, to resume notifications and
 * reports success or an error to an optional callback.
 */
package com.ixnetor.wordfeud.service;

import com.ixnetor.wordfeud.net.ConnectionException;
import com.ixnetor.wordfeud.net.WebFeudClient;

import org.json.JSONException;

public class ResumeNotificationsTask extends CallbackTask {
    private WordFeudService.ResumeNotificationsCallback mCallback;
    private WebFeudClient.WebFeudResponse mResponse;

    public ResumeNotificationsTask(WordFeudService service,
            WordFeudService.ResumeNotificationsCallback callback) {
        super(service, callback);
        mCallback = callback;
    }

    @Override
    protected void performTask() throws ConnectionException, JSONException {
        // Sends the request again for as long as maybeLogin returns true for the response, so only
        // the last response is kept for runCallback.
        do {
            mResponse = mService.getClient().resumeNotifications();
        } while (maybeLogin(mResponse));
    }

    @Override
    protected void runCallback() {
        // A null callback means the result is ignored.
        if (mCallback == null ) return;

        if (mResponse.isSuccess()) {
            mCallback.onSuccess();
        } else {
            notifyUnexpectedErrorType(mResponse.getErrorType(), mResponse.getErrorMessage());
        }
    }
}
