/*
 * Flow source that hands collection to a transform function, passing the wrapped source along.
 */
package unnamed;

public final class DelegatingSuspendFlow implements FlowSource {
    public final FlowTransform function;
    public final FlowSource delegate;

    public DelegatingSuspendFlow(FlowTransform function, FlowSource delegate) {
        // The function is required. The delegate may be null and is passed on as is.
        if (function == null) {
            throw new NullPointerException();
        }
        this.function = function;
        this.delegate = delegate;
    }

    @Override
    public final Object collect(ValueCollector collector, ResumeCallback continuation) {
        return this.function.invoke(this.delegate, collector, continuation);
    }
}
