/*
 * Creates a relationship of a given type with another user, identified either by user id or by
 * username or email, depending on which constructor is used. performTask retries the request
 * through maybeLogin and, when it succeeds, parses the Relationship on the worker thread.
 * runCallback then reports the new relationship, an already_exists error, or any other error
 * through the callback.
 */
package com.ixnetor.wordfeud.service;

import com.ixnetor.wordfeud.model.Relationship;
import com.ixnetor.wordfeud.net.ConnectionException;
import com.ixnetor.wordfeud.net.WebFeudClient;

import org.json.JSONException;

public class CreateRelationshipTask extends CallbackTask {

    private int mType;
    private WebFeudClient.WebFeudResponse mResponse;
    private Relationship mRelationship;
    private WordFeudService.CreateRelationshipCallback mCallback;
    private long mUserId;
    private String mUsernameOrEmail;

    public CreateRelationshipTask(long userId, int type,
                                  WordFeudService service,
                                  WordFeudService.CreateRelationshipCallback callback) {
        super(service, callback);
        mUserId = userId;
        mType = type;
        mCallback = callback;
    }

    public CreateRelationshipTask(String usernameOrEmail, int type,
                                  WordFeudService service,
                                  WordFeudService.CreateRelationshipCallback callback) {
        super(service, callback);
        mUsernameOrEmail = usernameOrEmail;
        mType = type;
        mCallback = callback;
    }

    @Override
    protected void performTask() throws ConnectionException, JSONException {
        do {
            // The string target wins whenever it was supplied. The id constructor leaves it null,
            // and only then is the id variant used.
            if (mUsernameOrEmail != null) {
                mResponse = mService.getClient().createRelationship(
                        mUsernameOrEmail, mType);
            } else {
                mResponse = mService.getClient().createRelationship(
                        mUserId, mType);
            }
        } while (maybeLogin(mResponse));
        if (mResponse.isSuccess()) {
            mRelationship = Relationship.fromJson(mResponse.getContent());
        }
    }

    @Override
    protected void runCallback() {
        if (mCallback != null) {
            if (mResponse.isSuccess()) {
                mCallback.onCreated(mRelationship);
            } else {
                String error = mResponse.getErrorType();
                String message = mResponse.getErrorMessage();

                if (error.equals("already_exists")) {
                    mCallback.onAlreadyExists();
                } else {
                    // Other errors, including a login_required left over after the single login
                    // retry, go to onProtocolError with the raw error type and message.
                    mCallback.onProtocolError(error, message);
                }

            }
        }

    }

}
