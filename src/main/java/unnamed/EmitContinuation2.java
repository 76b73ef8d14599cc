/*
 * Resume state for Emitter.emit: invokeSuspend stores the resumed value, sets the label's high
 * bit, and calls emit again with this object.
 */
package unnamed;

public final class EmitContinuation2 extends ContinuationImpl {
    public Object result;
    public int label;
    public final Emitter emitter;

    public EmitContinuation2(Emitter emitter, Continuation2 continuation) {
        super(continuation);
        this.emitter = emitter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return emitter.emit(null, this);
    }
}
