/*
 * Continuation state for a suspended ek2.emit call. invokeSuspend stores the resumed value, marks
 * the label, and re-enters emit with this object.
 */
package unnamed;

public final class EmitContinuation extends v81 {
    public Object result;
    public int label;
    public Object L$0;
    public int I$0;
    public final ek2 this$0;

    public EmitContinuation(ek2 owner, t81 continuation) {
        super(continuation);
        this.this$0 = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks this as a resumption, so emit can tell it apart from a fresh
        // call.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.emit(null, this);
    }
}
