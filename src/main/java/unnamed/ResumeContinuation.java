/*
 * Continuation that saves the resumed value, flags label with its sign bit and re-enters
 * ResumableTask.resume with the task and itself.
 */
package unnamed;

public final class ResumeContinuation extends ContinuationImpl {

    public final ResumableTask owner;
    public int label;
    public Object result;

    public ResumeContinuation(ResumableTask task, ContinuationImpl completion) {
        super(completion);
        owner = task;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        label |= Integer.MIN_VALUE;
        return ResumableTask.resume(owner, this);
    }
}
