/*
 * Holds the state NetworkClient.fetch keeps while suspended: the resume result, a label word, a
 * FetchState, a cache file and a reader. On resumption it records the value and calls fetch again
 * with itself, so fetch reads what it needs from these fields.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media;

import com.moloco.sdk.internal.error.crash.data.network.NetworkClient;

import java.io.File;

import unnamed.ContinuationImpl;
import unnamed.FetchState;

public final class FetchContinuation extends ContinuationImpl {

    public int labelBits;

    public Object result;
    public FetchState state;
    public File cacheFile;
    public NetworkClient reader;
    public final NetworkClient network;

    public FetchContinuation(NetworkClient network, ContinuationImpl completion) {
        super(completion);
        this.network = network;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        // Sets the sign bit of the label word to mark a resumption before fetch is re-entered; the
        // lower bits are left as they were.
        this.labelBits |= Integer.MIN_VALUE;
        // The null arguments are passed because the state saved in this object is what fetch works
        // from.
        return NetworkClient.fetch(this.network, null, null, this);
    }
}
