/*
 * Wraps one shared flow of events, built by a factory with arguments 0, 16 and 1, behind a
 * suspending emit and a non-suspending offer.
 */
package unnamed;

import kotlin.Unit;

public final class MutableEventFlow {
    public final EventSharedFlow sharedFlow;

    public MutableEventFlow() {
        EventSharedFlow flow;
        OverflowPolicy policy = OverflowPolicy.SUSPEND;
        flow = PurchasesErrorFactory.createSharedFlow(0, 16, 1);
        this.sharedFlow = flow;
    }

    public final Object emitSuspending(FlowEvent event, SuspendLambdaBase continuation) {
        Object result;
        result = this.sharedFlow.emit(event, continuation);
        // The suspension marker is passed through so the caller's coroutine suspends; any other
        // result is reported as Unit.
        return result == CoroutineSuspendState.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }

    public final void tryEmitNow(FlowEvent event) {
        this.sharedFlow.offer(event);
    }
}
