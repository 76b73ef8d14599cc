/*
 * Adapts a StreamTarget to a one-argument function, so it can serve as a callback. The kind chosen
 * at construction decides whether the argument is handled as a StreamSignal or a StreamState.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import unnamed.StreamHandler;
import unnamed.StreamTarget;

public final class ForwardingCallback implements Function1 {
    // 0 forwards signals, any other value forwards states
    public final int kind;
    public final StreamTarget target;

    public ForwardingCallback(StreamTarget target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Both branches cast the target to StreamHandler and the argument to the expected type, so a
     * mismatch throws ClassCastException. The function always returns Unit.INSTANCE.
     */
    @Override
    public Object invoke(Object value) {
        switch (this.kind) {
            case 0: {
                StreamSignal signal = (StreamSignal) value;
                ((StreamHandler) this.target).handle(signal);
                return Unit.INSTANCE;
            }
            // Any kind other than 0, negative values included, takes the state path.
            default: {
                StreamState state = (StreamState) value;
                ((StreamHandler) this.target).handle(state);
                return Unit.INSTANCE;
            }
        }
    }
}
