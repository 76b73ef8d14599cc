/*
 * Adapts one ValueConsumer callback to one of three targets, chosen by the integer kind fixed at
 * construction. accept casts target and value to the types that kind expects.
 */
package unnamed;

import androidx.work.InitializationExceptionHandler;

public final class CallbackAdapter implements ValueConsumer {
    public final int kind;
    public final Object target;

    public CallbackAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object value) {
        // Kind 0 passes the value as a Throwable to
        // InitializationExceptionHandler.handleException. Kind 1 passes it as a WindowLayoutState
        // to WindowInfoHost. Every other kind goes to onLayoutState.
        switch (this.kind) {
            case 0: {
                ((InitializationExceptionHandler) this.target).handleException((Throwable) value);
                return;
            }
            case 1: {
                ((WindowInfoHost) this.target).setWindowInfoListenerDisplayFeatures((WindowLayoutState) value);
                return;
            }
            default: {
                // The target is cast to LayoutStateSink and then to LayoutStateReceiver, so it
                // must implement both or a ClassCastException results.
                LayoutStateSink sink = (LayoutStateSink) this.target;
                ((LayoutStateReceiver) sink).onLayoutState((WindowLayoutState) value);
                return;
            }
        }
    }
}
