/*
 * Fetches the texts and links for sharing one game on Facebook, for the game state at a given
 * timestamp, and hands them to the callback in a Bundle. performTask() copies five string fields
 * from the response into mParams under the same keys. runCallback() then passes the bundle on, or
 * reports the server error.
 */
package com.ixnetor.wordfeud.service;

import android.os.Bundle;

import com.ixnetor.wordfeud.net.ConnectionException;
import com.ixnetor.wordfeud.net.ProtocolException;
import com.ixnetor.wordfeud.net.WebFeudClient;

import org.json.JSONException;
import org.json.JSONObject;

public class GetShareOnFacebookParamsTask extends CallbackTask {

    private final WordFeudService.GetShareOnFacebookParamsCallback mCallback;
    private long mGameId;
    private long mTimestampOfGameState;
    private WebFeudClient.WebFeudResponse mResponse;
    /**
     * Created once per task and filled in place, so the callback receives this same instance.
     */
    private Bundle mParams = new Bundle();

    public GetShareOnFacebookParamsTask(long gameId,
                                        long timestampOfGameState,
                                        WordFeudService service,
                                        WordFeudService.GetShareOnFacebookParamsCallback callback) {
        super(service, callback);
        this.mGameId = gameId;
        this.mTimestampOfGameState = timestampOfGameState;
        this.mCallback = callback;
    }

    @Override
    protected void performTask() throws ConnectionException, JSONException, ProtocolException {
        // Parsing happens inside the retry loop, so every successful attempt writes the bundle
        // again. putString() replaces the earlier value for each key.
        do {
            mResponse = mService.getClient().getShareOnFacebookParams(mGameId, mTimestampOfGameState);
            if (mResponse.isSuccess()) {
                final JSONObject content = mResponse.getContent();
                // A missing key throws JSONException, which leaves the bundle only partly filled
                // and ends the task.
                mParams.putString("name", content.getString("name"));
                mParams.putString("caption", content.getString("caption"));
                mParams.putString("description", content.getString("description"));
                mParams.putString("picture", content.getString("picture"));
                mParams.putString("link", content.getString("link"));
            }
        } while (maybeLogin(mResponse));
    }

    @Override
    protected void runCallback() {
        if (mResponse.isSuccess()) {
            mCallback.onShareOnFacebookParams(mParams);
        } else {
            notifyUnexpectedErrorType(mResponse.getErrorType(), mResponse.getErrorMessage());
        }
    }

}
