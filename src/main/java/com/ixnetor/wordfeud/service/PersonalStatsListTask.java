/*
 * Fetches the personal statistics list through the client and stores it in the inherited
 * mResponse, leaving delivery to AbstractStatsListTask. Unlike the game tasks, it makes a single
 * request without a maybeLogin retry loop.
 */
package com.ixnetor.wordfeud.service;

import com.ixnetor.wordfeud.net.ConnectionException;
import com.ixnetor.wordfeud.net.ProtocolException;

import org.json.JSONException;

public class PersonalStatsListTask extends AbstractStatsListTask {
    AbstractStatsListTask.PersonalStatsListCallback mCallback;

    public PersonalStatsListTask(WordFeudService service, PersonalStatsListCallback callback) {
        super(service, callback);
        mCallback = callback;
    }

    @Override
    protected void performTask() throws JSONException, ProtocolException, ConnectionException {
        mResponse = mService.getClient().getPersonalStatsList();
    }
}
