/*
 * Fetches the contents of the tournaments web page through the service's client and hands them to
 * the callback. performTask stores the string in mContents, and runCallback later passes that
 * stored value to onSuccess, so performTask must run first.
 */
package com.ixnetor.wordfeud.service;

import com.ixnetor.wordfeud.net.ConnectionException;
import com.ixnetor.wordfeud.net.ProtocolException;

import org.json.JSONException;

/**
 * Get the contents of the tournaments web page.
 */
public class GetTournamentsWebPageContentTask extends CallbackTask {

    private WordFeudService.GetTournamentsWebPageContentCallback mCallback;
    private String mContents;

    public GetTournamentsWebPageContentTask(WordFeudService service, WordFeudService.GetTournamentsWebPageContentCallback callback) {
        super(service, callback);
        mCallback = callback;
    }

    @Override protected void performTask() throws ConnectionException, JSONException, ProtocolException {
        mContents = mService.getClient().getTournamentsWebPageContents();
    }

    @Override protected void runCallback() {
        mCallback.onSuccess(mContents);
    }
}
