/*
 * Coroutine continuation that records the resumed value and re-enters AdInitParams.load with a
 * null first argument and itself.
 */
package unnamed;

public final class FbResumeContinuation extends ContinuationImpl {

    public final AdInitParams owner;
    public int label;
    public Object result;

    public FbResumeContinuation(AdInitParams adInitParams, ContinuationImpl soccerViewRoute) {
        super(soccerViewRoute);
        this.owner = adInitParams;
    }

    @Override
    public final Object invokeSuspend(Object soccerGuideManager) {
        this.result = soccerGuideManager;
        // Sets the sign bit of label, which by Kotlin coroutine convention marks the next load
        // call as a resumption.
        this.label |= Integer.MIN_VALUE;
        return owner.load(null, this);
    }
}
