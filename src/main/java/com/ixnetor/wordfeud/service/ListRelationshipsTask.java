/*
 * Downloads the user's relationships and returns them to a callback as an array. performTask
 * retries after login as needed. On success it parses each JSON entry with Relationship.fromJson,
 * keeping the server's order. runCallback then delivers the array or reports the error type and
 * message.
 */
package com.ixnetor.wordfeud.service;

import com.ixnetor.wordfeud.model.Relationship;
import com.ixnetor.wordfeud.net.ConnectionException;
import com.ixnetor.wordfeud.net.WebFeudClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListRelationshipsTask extends CallbackTask {
    private Relationship[] mRelationships;
    private WordFeudService.ListRelationshipsCallback mCallback;
    private WebFeudClient.WebFeudResponse mResponse;

    ListRelationshipsTask(WordFeudService service, WordFeudService.ListRelationshipsCallback callback) {
        super(service, callback);
        mCallback = callback;
    }

    @Override protected void performTask() throws ConnectionException, JSONException {
        // The server may request that we login and then retry
        do {
            mResponse = mService.getClient().listRelationships();
        } while (maybeLogin(mResponse));

        if (mResponse.isSuccess()) {
            final JSONArray jsonRelationships = mResponse.getContent().getJSONArray("relationships");
            // The array is sized to the JSON list, so an empty list yields an empty array. On a
            // failed response, mRelationships is never assigned.
            mRelationships = new Relationship[jsonRelationships.length()];

            for (int i = 0; i < jsonRelationships.length(); i++) {
                final JSONObject jsonRelationship = jsonRelationships.getJSONObject(i);
                final Relationship relationship = Relationship.fromJson(jsonRelationship);
                mRelationships[i] = relationship;
            }
        }
    }

    @Override protected void runCallback() {
        // When the callback is null, neither the result nor an error is reported.
        if (mCallback != null) {
            if (mResponse.isSuccess()) {
                mCallback.onSuccess(mRelationships);
            } else {
                final String error = mResponse.getErrorType();
                final String message = mResponse.getErrorMessage();
                notifyUnexpectedErrorType(error, message);
            }
        }
    }
}
