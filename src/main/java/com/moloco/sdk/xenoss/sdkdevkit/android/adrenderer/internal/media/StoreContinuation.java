/*
 * Holds the state NetworkClient.store keeps while suspended: the resume result, a label word, a
 * ChannelHandle, a target file and a writer. On resumption it records the value and re-enters
 * store with itself.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media;

import com.moloco.sdk.internal.error.crash.data.network.NetworkClient;

import java.io.File;
import java.io.IOException;

import unnamed.ChannelHandle;
import unnamed.ContinuationImpl;

public final class StoreContinuation extends ContinuationImpl {

    public int labelBits;

    public Object result;
    public ChannelHandle state;
    public File targetFile;
    public NetworkClient writer;
    public final NetworkClient network;

    public StoreContinuation(NetworkClient network, ContinuationImpl completion) {
        super(completion);
        this.network = network;
    }

    @Override
    public final Object invokeSuspend(Object value) throws IOException {
        this.result = value;
        // Sets the sign bit of the label word to mark a resumption; store then works from the
        // fields saved here rather than from its null arguments.
        this.labelBits |= Integer.MIN_VALUE;
        return NetworkClient.store(this.network, null, null, this);
    }
}
