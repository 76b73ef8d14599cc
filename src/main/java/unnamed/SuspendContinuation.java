/*
 * Continuation frame for collecting from a state holder. invokeSuspend saves the result, sets the
 * top bit of label to mark a resumption, and calls collect again with this frame.
 */
package unnamed;

public final class SuspendContinuation extends v81 {

    public StateHolder savedHolder;
    public Object result;
    public int label;

    public final StateHolder flow;

    public SuspendContinuation(StateHolder flow, v81 completion) {
        super(completion);

        this.flow = flow;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= 0x80000000;
        return flow.collect(this);
    }
}
