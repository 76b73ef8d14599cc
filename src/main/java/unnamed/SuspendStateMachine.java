/*
 * Holds the paused state of a suspending call made on a SuspendOwner, and on resume hands itself
 * back to that owner.
 */
package unnamed;

public final class SuspendStateMachine extends ContinuationImpl {
    public final SuspendOwner owner;
    public ParentState parentState;
    public Object result;
    public int label;

    public SuspendStateMachine(SuspendOwner suspendOwner, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = suspendOwner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit keeps the lower bits of label, so 1 becomes Integer.MIN_VALUE + 1.
        this.label |= Integer.MIN_VALUE;
        return this.owner.resume(this);
    }
}
