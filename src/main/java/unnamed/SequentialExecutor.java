/*
 * Runs submitted commands one after another by placing them on a shared queue and handing a single
 * WorkerRunnable to the delegate executor. The state field, guarded by the queue's lock, decides
 * whether a new command needs a worker submission or only goes on the queue. runCount is sampled
 * before submission and checked again afterwards.
 */
package unnamed;

import com.google.android.gms.common.internal.Preconditions;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.logging.Logger;

public final class SequentialExecutor implements Executor {
    public static final Logger logger;
    public final Executor delegate;
    public final ArrayDeque queue;
    public int state;
    public long runCount;
    public final WorkerRunnable workerRunnable;
    static {
        logger = Logger.getLogger(SequentialExecutor.class.getName());
    }

    @Override
    public final void execute(Runnable command) {
        Preconditions.checkNotNull(command);
        long submittedRunCount;
        RunnableTask task;
        synchronized (queue) {
            // In states 3 and 4 the command is only queued, and no new worker is submitted.
            if (state == 4 || state == 3) {
                queue.add(command);
                return;
            }
            submittedRunCount = runCount;
            task = new RunnableTask(command, 1);
            queue.add(task);
            state = 2;
        }
        try {
            delegate.execute(workerRunnable);
        } catch (RuntimeException | Error t) {
            synchronized (queue) {
                // Only a rejection whose task could not be taken back is swallowed.
                boolean removed = (state == 1 || state == 2) && queue.removeLastOccurrence(task);
                if (!(t instanceof RejectedExecutionException) || removed) {
                    throw t;
                }
                return;
            }
        }
        // The unlocked read is only a shortcut; the move to state 3 is confirmed under the lock
        // and is skipped if runCount changed in the meantime.
        if (state == 2) {
            synchronized (queue) {
                if (runCount == submittedRunCount && state == 2) {
                    state = 3;
                }
            }
        }
    }

    public final String toString() {
        return "SequentialExecutor@" + System.identityHashCode((Object)this) + "{" + this.delegate + "}";
    }

    public SequentialExecutor(Executor executor) {
        ArrayDeque arrayDeque;
        this.queue = arrayDeque = new ArrayDeque();
        this.state = 1;
        this.runCount = 0;
        this.workerRunnable = new WorkerRunnable(this);
        Preconditions.checkNotNull(executor);
        this.delegate = executor;
    }
}
