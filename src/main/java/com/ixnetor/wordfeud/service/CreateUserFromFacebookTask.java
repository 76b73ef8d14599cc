package com.ixnetor.wordfeud.service;

import com.ixnetor.wordfeud.net.ConnectionException;
import com.ixnetor.wordfeud.net.ProtocolException;
import com.ixnetor.wordfeud.net.WebFeudClient;

import org.json.JSONException;

/**
 * Creates a Wordfeud user from Facebook access token and user data.
 *
 * @see com.ixnetor.wordfeud.service.CreateUserTask
 */
public class CreateUserFromFacebookTask extends CallbackTask {

    private String mPassword;
    private String mUsername;
    private String mFacebookAccessToken;
    private CreateUserFromFacebookCallback mCallback;
    private WebFeudClient.WebFeudResponse mResponse;

    /**
     * Instantiates a new creates the user from facebook task.
     *
     * @param service             the service
     * @param username            the username to choose for the new user
     * @param password            the password for the new Wordfeud user
     * @param facebookAccessToken the Facebook access token
     * @param callback            the callback
     */
    public CreateUserFromFacebookTask(WordFeudService service, String username, String password,
                                      String facebookAccessToken, CreateUserFromFacebookCallback callback) {
        super(service, callback);
        mUsername = username;
        mPassword = password;
        mFacebookAccessToken = facebookAccessToken;
        mCallback = callback;
    }

    @Override
    protected void performTask() throws ConnectionException, JSONException, ProtocolException {
        final WebFeudClient client = mService.getClient();

        // Sent once: unlike the other tasks there is no maybeLogin retry loop here.
        mResponse = client.createUserFromFacebookAccessToken(mUsername, mPassword, mFacebookAccessToken);
        if (mResponse.isSuccess()) {
            final long id = mResponse.getContent().getLong("id");
            // The id is saved and the service marked logged in on the worker thread, before
            // onUserCreated runs on the main thread.
            mService.getSettings().setUserId(id);
            mService.setLoggedIn(true);
        }
    }

    @Override
    protected void runCallback() {
        if (mResponse.isSuccess()) {
            mCallback.onUserCreated();
        } else {
            if (mResponse.getErrorType().equals("facebook_comm_error")) {
                mCallback.facebookCommunicationError();
            }
            // Falls through so that the error is also reported as a protocol exception
            notifyUnexpectedErrorType(mResponse.getErrorType(), mResponse.getErrorMessage());
        }
    }

    /**
     * Network and protocol failures arrive through GenericCallback; these two methods cover the
     * outcomes specific to this request.
     */
    public interface CreateUserFromFacebookCallback extends WordFeudService.GenericCallback {

        /**
         * Called when username has been accepted by the server and the new user
         * has been created.
         */
        void onUserCreated();

        /**
         * Called when it was not possible to verify new user with Facebook.
         */
        void facebookCommunicationError();

    }


}
