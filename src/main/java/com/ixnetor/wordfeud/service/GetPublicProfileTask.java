/*
 * Fetches a user's public profile counters and passes them to the callback as a map. performTask()
 * copies five integer fields from the response into mPublicProfile, using the same keys: created,
 * games_count, games_won, games_lost and games_tied. runCallback() reports that map or the server
 * error, and does nothing when no callback was given.
 */
package com.ixnetor.wordfeud.service;

import com.ixnetor.wordfeud.net.ConnectionException;
import com.ixnetor.wordfeud.net.ProtocolException;
import com.ixnetor.wordfeud.net.WebFeudClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPublicProfileTask extends CallbackTask {

    private WordFeudService.GetPublicProfileCallback mCallback;
    private long mUserId;
    private Map<String, Integer> mPublicProfile;
    private WebFeudClient.WebFeudResponse mResponse;

    public GetPublicProfileTask(long userId, WordFeudService service,
                                WordFeudService.GetPublicProfileCallback callback) {
        super(service, callback);
        mCallback = callback;
        mUserId = userId;
    }

    @Override
    protected void performTask() throws ConnectionException, JSONException, ProtocolException {
        // A single request is made, without a maybeLogin() retry loop.
        mResponse = mService.getClient().getPublicProfile(mUserId);
        if (mResponse.isSuccess()) {
            final JSONObject content = mResponse.getContent();
            mPublicProfile = new HashMap<>();
            copyContent(content, "created");
            copyContent(content, "games_count");
            copyContent(content, "games_won");
            copyContent(content, "games_lost");
            copyContent(content, "games_tied");
        }
    }

    private void copyContent(JSONObject content, String key) throws JSONException {
        // getInt() throws JSONException when the key is missing or cannot be read as a number.
        // That ends performTask() with the map only partly filled.
        mPublicProfile.put(key, content.getInt(key));
    }

    @Override
    protected void runCallback() {
        if (mCallback == null)
            return;

        if (!mResponse.isSuccess()) {
            notifyUnexpectedErrorType(mResponse.getErrorType(), mResponse.getErrorMessage());
        } else {
            mCallback.onPublicProfileRetrieved(mPublicProfile);
        }
    }

}
