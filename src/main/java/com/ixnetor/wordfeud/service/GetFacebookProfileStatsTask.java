/*
 * Sends a list of user ids to the server and returns the Facebook profile stats it gets back
 * through a callback. performTask() makes a single request, without a maybeLogin() retry, and on
 * success parses each element of the "result" array. runCallback() then passes the list on, or
 * reports the server error through notifyUnexpectedErrorType(). The list is created only on
 * success, so it stays null after a failed response.
 */
package com.ixnetor.wordfeud.service;

import com.ixnetor.wordfeud.model.FacebookProfileStats;
import com.ixnetor.wordfeud.net.ConnectionException;
import com.ixnetor.wordfeud.net.ProtocolException;
import com.ixnetor.wordfeud.net.WebFeudClient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetFacebookProfileStatsTask extends CallbackTask {

    private WordFeudService.GetFacebookProfileStatsCallback mCallback;
    private ArrayList<String> mUserIds;
    private ArrayList<FacebookProfileStats> mStats;
    private WebFeudClient.WebFeudResponse mResponse;

    public GetFacebookProfileStatsTask(WordFeudService service, ArrayList<String> userIds,
                                       WordFeudService.GetFacebookProfileStatsCallback callback) {
        super(service, callback);
        // The ids are copied, so later changes to the caller's list cannot alter the request.
        mUserIds = new ArrayList<>(userIds);
        mCallback = callback;
    }

    @Override
    protected void performTask() throws ConnectionException, JSONException, ProtocolException {
        mResponse = mService.getClient().getFacebookProfileStats(mUserIds);
        if (mResponse.isSuccess()) {
            mStats = new ArrayList<>();
            final JSONArray jsonArray = mResponse.getContent().getJSONArray("result");
            // For example, a "result" array of three objects whose second object is malformed
            // gives a list of two stats, in array order.
            for (int i = 0; i < jsonArray.length(); i++)
                addProfileStats(jsonArray.getJSONObject(i));
        }
    }

    @Override
    protected void runCallback() {
        if (mResponse.isSuccess()) {
            // The list may be empty, either when "result" is empty or when every entry failed to
            // parse.
            mCallback.onFacebookProfileStatsRetrieved(mStats);
        } else {
            String error = mResponse.getErrorType();
            String message = mResponse.getErrorMessage();
            notifyUnexpectedErrorType(error, message);
        }
    }

    /**
     * Adds the profile stats parsed from the given JSON object, skipping entries that can't be
     * parsed instead of throwing.
     */
    private void addProfileStats(JSONObject jsonObject) {
        FacebookProfileStats facebookProfileStats;
        try {
            facebookProfileStats = FacebookProfileStats.fromJSON(jsonObject);
            mStats.add(facebookProfileStats);
        } catch (JSONException e) {
            // Skip this entry.
        }
    }

}
