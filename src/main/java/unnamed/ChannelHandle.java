/*
 * Contract for a cancellable receive channel exposing its failure, context, closed state and a
 * suspending receive.
 */
package unnamed;

public interface ChannelHandle {
    EmptyResponseBody Companion = EmptyResponseBody.INSTANCE;

    void cancelWith(Throwable th);

    Throwable getFailure();

    ChannelContext getContext();

    Object receiveOrSuspend(int i, BaseContinuation continuation);

    boolean isClosed();
}
