/*
 * Resume state for SuspendUtils.runSuspended with ChannelHandle and FlowSession slots;
 * invokeSuspend saves the resumed value, sets the label's high bit and re-enters runSuspended.
 */
package unnamed;

public final class FlowContinuation extends ContinuationImpl {
    public ChannelHandle stateHolder;
    public FlowSession session;
    public Object result;
    public int label;

    public FlowContinuation(Continuation2 continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object resumed) {
        this.result = resumed;
        this.label |= Integer.MIN_VALUE;
        return SuspendUtils.runSuspended(null, null, this);
    }
}
