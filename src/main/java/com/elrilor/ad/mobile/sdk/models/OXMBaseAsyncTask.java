package com.elrilor.ad.mobile.sdk.models;

import android.os.AsyncTask;

/**
 * Missing from the tree: the base of the SDK's background tasks (views/OXMGetOriginalUrlAsyncTask).
 * A subclass does its work in inBackground, which runs off the main thread.
 */
public abstract class OXMBaseAsyncTask<P, R> extends AsyncTask<P, Void, R> {
    public abstract R inBackground(P... params);

    @Override
    protected R doInBackground(P... params) {
        return inBackground(params);
    }
}
