/*
 * Continuation used to resume a suspended Flow.collect call. It holds the flow plus fields for
 * state saved across the suspension.
 */
package unnamed;

import java.io.Serializable;

public final class FlowCollectContinuation extends ContinuationImpl {
    public SafeCollector key;
    public final Flow flow;
    public int index;
    public Object result;
    public Serializable savedSerializable;
    public int savedInt;

    public FlowCollectContinuation(Flow flow, Continuation continuation) {
        super(continuation);
        this.flow = flow;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Stores the resumed result and sets the top bit of index, then re-enters collect with a
        // null collector and this continuation.
        this.index |= Integer.MIN_VALUE;
        return this.flow.collect(null, this);
    }
}
