package com.ixnetor.wordfeud.facebook;

import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONObject;

/**
 * Runs the Graph "me" request for the current access token, to check that Facebook answers for
 * it. A reply without error counts as success; an error, or no access token at all, as failure.
 * The request runs asynchronously, and the handlers are called when it completes.
 */
public abstract class FacebookMeRequestRunner implements Runnable {

    private static final String TAG = "FacebookMeRequestRunner";

    protected abstract void handleFacebookRequestSucceeded();

    protected abstract void handleFacebookRequestFailed();

    @Override
    public void run() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken == null) {
            Log.w(TAG, "No Facebook access token for the me-request.");
            handleFacebookRequestFailed();
            return;
        }

        GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject jsonObject, GraphResponse graphResponse) {
                FacebookRequestError error = graphResponse.getError();
                if (error != null) {
                    Log.w(TAG, "Facebook me-request failed: " + error);
                    handleFacebookRequestFailed();
                } else {
                    handleFacebookRequestSucceeded();
                }
            }
        }).executeAsync();
    }
}
