/*
 * Continuation that resumes Preconditions2.loadSource. It stores the resumed result and sets the
 * top bit of label before re-entering with a null first argument.
 */
package unnamed;

public final class LoadContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public DragState source;

    public LoadContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return Preconditions2.loadSource(null, this);
    }
}
