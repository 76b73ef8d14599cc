/*
 * Resume state for TimedCalls.runTimed, with slots for a captured value, CallState, CallContext
 * and delay; invokeSuspend saves the resumed value, sets the label's high bit and re-enters
 * runTimed.
 */
package unnamed;

public final class SuspendedCallContinuation extends ContinuationImpl {
    public Object captured;
    public CallState state;
    public CallContext context;
    public long delayMillis;
    public Object lastResult;
    public int label;

    public SuspendedCallContinuation(Continuation2 continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object resumed) {
        this.lastResult = resumed;
        this.label |= Integer.MIN_VALUE;
        return TimedCalls.runTimed(null, null, null, null, 0L, this);
    }
}
