/*
 * Coroutine continuation that, on resume, stores the result, sets the sign bit of label and
 * re-enters owner.a with itself.
 */
package unnamed;

public final class SuspendContinuation3 extends v81 {
    public final z63 owner;
    public Object result;
    public int label;

    public SuspendContinuation3(z63 owner, v81 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.a(null, this);
    }
}
