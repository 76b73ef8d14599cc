/*
 * Tracks the current playback state of a media stream and notifies an optional progress callback
 * on each change. The constructor sets the initial state and builds a StreamFlow over a
 * StreamCollector that receives this controller.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream;

import com.moloco.sdk.internal.error.crash.ErrorHandler;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.StreamCollector;

import unnamed.Preconditions2;
import unnamed.StreamFlow;

public final class MediaStreamController {

    public final StreamFlow scope;

    public PlaybackState state;
    public ForwardingCallback onReady;
    public ForwardingCallback onProgress;
    public ErrorHandler errorHandler;

    public MediaStreamController(StreamSource initialState) {
        this.state = initialState;
        // The collector gets this controller before the constructor finishes, so it must not rely
        // on fields assigned later, such as the callbacks, which are still null.
        StreamFlow flow = Preconditions2.createFlow(new StreamCollector(this, null, 1));
        this.scope = flow;
    }

    /**
     * The state is stored before the callback runs, so the callback sees the new value in
     * this.state. When onProgress is null, the state is only recorded.
     */
    public final void setState(final StreamState newState) {
        this.state = newState;
        final ForwardingCallback forwardingCallback = this.onProgress;
        if (forwardingCallback != null) {
            forwardingCallback.invoke(newState);
        }
    }
}
