/*
 * Logs in with a Facebook access token and tells the callback which outcome occurred. performTask
 * stores the server response. When a successful response marks the user as unregistered, it also
 * records the Facebook user id. runCallback then chooses between logged in, not registered, a
 * Facebook communication error, or the generic unexpected-error report.
 */
package com.ixnetor.wordfeud.service;

import com.ixnetor.wordfeud.net.ConnectionException;
import com.ixnetor.wordfeud.net.ProtocolException;
import com.ixnetor.wordfeud.net.WebFeudClient;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginByFacebookTask extends CallbackTask {
    private LoginByFacebookCallback mCallback;
    private final String mAccessToken;
    private final long mAccessExpires;
    private WebFeudClient.WebFeudResponse mResponse;
    private String mUnregisteredFacebookUserId;

    public LoginByFacebookTask(WordFeudService service,
                               String accessToken, long accessExpires,
                               LoginByFacebookCallback callback) {
        super(service, callback);
        mAccessToken = accessToken;
        mAccessExpires = accessExpires;
        mCallback = callback;
    }

    @Override protected void performTask() throws ConnectionException, JSONException, ProtocolException {
        // The id is cleared first, so running the task again cannot reuse an id from an earlier
        // response.
        mUnregisteredFacebookUserId = null;
        mResponse = mService.performLoginByFacebook(mAccessToken);
        if (!mResponse.isSuccess()) return;
        final JSONObject content = mResponse.getContent();
        // A successful response without fb_status, or with any other value, counts as a normal
        // login and leaves the id null.
        if (!(content.has("fb_status") && content.get("fb_status").equals("unregistered_facebook_user"))) return;
        mUnregisteredFacebookUserId = content.getString("fb_user_id");
    }

    /**
     * Callback for the caller. onLoggedIn receives the same token and expiry that were passed to
     * the constructor.
     */
    public static interface LoginByFacebookCallback extends WordFeudService.GenericCallback {
        /**
         * Called when login succeeded.
         */
        void onLoggedIn(String accessToken, long accessExpires);

        void facebookCommunicationError();

        void facebookUserNotRegistered(String facebookUserId);
    }

    @Override protected void runCallback() {
        if (mResponse.isSuccess()) {
            // A non-null id takes priority, so a successful response for an unregistered user is
            // reported as not registered rather than logged in.
            if (mUnregisteredFacebookUserId != null) {
                mCallback.facebookUserNotRegistered(mUnregisteredFacebookUserId);
            } else {
                mCallback.onLoggedIn(mAccessToken, mAccessExpires);
            }
        } else if (mResponse.getErrorType().equals("facebook_comm_error")) {
            mCallback.facebookCommunicationError();
        } else {
            notifyUnexpectedErrorType(mResponse.getErrorType(), mResponse.getErrorMessage());
        }
    }
}
