package unnamed;

import java.io.IOException;

/**
 * Each resume passes this object back into IoOperation.execute, which gets the stored result and
 * the label.
 */
public final class SuspendContinuation2 extends ContinuationImpl {
    public final IoOperation this$0;
    public int label;
    public Object result;

    public SuspendContinuation2(IoOperation operation, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = operation;
    }

    @Override
    public final Object invokeSuspend(Object value) throws IOException {
        this.result = value;
        // The sign bit tells the suspend function that it is being resumed.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.execute(this);
    }
}
