/*
 * Fetches the public statistics list of the user with the given id and stores it in the inherited
 * mResponse for AbstractStatsListTask to deliver. It makes one request, with no maybeLogin retry
 * loop.
 */
package com.ixnetor.wordfeud.service;

import com.ixnetor.wordfeud.net.ConnectionException;
import com.ixnetor.wordfeud.net.ProtocolException;

import org.json.JSONException;

public class PublicStatsListTask extends AbstractStatsListTask {
    private long mUserId;

    public PublicStatsListTask(long id, WordFeudService service, AbstractStatsListTask.PersonalStatsListCallback callback) {
        super(service, callback);
        mUserId = id;
    }

    @Override
    protected void performTask() throws ConnectionException, JSONException, ProtocolException {
        mResponse = mService.getClient().getPublicStatsList(mUserId);
    }
}
