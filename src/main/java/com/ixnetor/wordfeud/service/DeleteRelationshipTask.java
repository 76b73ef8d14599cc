/*
 * Asks the server to delete the relationship with one user and reports the outcome through a
 * delete-relationship callback. performTask() sends the request and keeps the final response in a
 * field, which runCallback() reads afterwards, so the two must run in that order. A "not_found"
 * error has its own callback method; any other error goes to notifyUnexpectedErrorType().
 */
package com.ixnetor.wordfeud.service;

import com.ixnetor.wordfeud.net.ConnectionException;
import com.ixnetor.wordfeud.net.WebFeudClient;

import org.json.JSONException;

public class DeleteRelationshipTask extends CallbackTask {

    private WordFeudService.DeleteRelationshipCallback mCallback;
    private WebFeudClient.WebFeudResponse mResponse;
    private long mRelatedUserId;

    public DeleteRelationshipTask(long relatedUserId, WordFeudService service,
                                  WordFeudService.DeleteRelationshipCallback callback) {
        super(service, callback);
        mRelatedUserId = relatedUserId;
        mCallback = callback;
    }

    @Override
    protected void performTask() throws ConnectionException, JSONException {
        // The request is sent again as long as maybeLogin() returns true for the response. Each
        // pass overwrites mResponse, so only the last attempt is reported.
        do {
            mResponse = mService.getClient().deleteRelationship(mRelatedUserId);
        } while (maybeLogin(mResponse));
    }

    @Override
    protected void runCallback() {
        // A null callback turns the result into a no-op, but the request has still been sent.
        if (mCallback == null)
            return;
        if (mResponse.isSuccess()) {
            mCallback.onDeleted(mRelatedUserId);
        } else {
            String error = mResponse.getErrorType();
            String message = mResponse.getErrorMessage();
            if (error.equals("not_found")) {
                mCallback.onRelationshipNotFound(mRelatedUserId);
            } else {
                notifyUnexpectedErrorType(error, message);
            }
        }
    }

}
