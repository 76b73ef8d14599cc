/*
 * Continuation frame that keeps fields across suspension. invokeSuspend saves the result and
 * re-enters SuspendUtils.execute with this frame.
 */
package unnamed;

public final class CoroutineState extends v81 {

    public ChannelHandle stateOwner;
    public ChannelMessage stateMachine;
    public Object stateValue;
    public int label;

    public CoroutineState(Continuation2 completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        stateValue = result;
        // Setting the top bit marks the label as a resumption.
        label |= Integer.MIN_VALUE;

        return SuspendUtils.execute(null, this);
    }
}
