/*
 * Interface for a job that is also a coroutine context element. A job can be started, cancelled
 * with a cause, joined through a continuation, observed with completion handlers, and asked for
 * its state and its child sequence.
 */
package unnamed;

import java.util.concurrent.CancellationException;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;

public interface CoroutineJob extends CoroutineContext.Element {
    ou1 invokeOnCompletion(boolean onCancelling, boolean invokeImmediately, Function1 handler);

    boolean isCompleted();

    void cancel(CancellationException cause);

    ou1 invokeOnCompletion(Function1 handler);

    boolean start();

    cr0 invokeOnCompletionHandle(bm3 child);

    Object join(t81 continuation);

    CancellationException getCancellationException();

    Sequence getChildren();

    boolean isActive();

    boolean isCancelled();
}
