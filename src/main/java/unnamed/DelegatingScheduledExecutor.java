/*
 * Wraps a ScheduledExecutorService, handing it to ExecutorHolder and keeping it as delegate for
 * scheduling. Each schedule method wraps the caller's task, gives the wrapper to the delegate, and
 * returns a ScheduledTaskFuture that pairs the wrapper with the delegate's own future. One-shot
 * work goes through ListenableTask and repeating work through RepeatingTask.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class DelegatingScheduledExecutor extends ExecutorHolder implements ScheduledExecutorService {
    public final ScheduledExecutorService delegate;

    public DelegatingScheduledExecutor(ScheduledExecutorService scheduledExecutorService) {
        super(scheduledExecutorService);
        this.delegate = scheduledExecutorService;
    }

    @Override // java.util.concurrent.ScheduledExecutorService
    public final ScheduledFuture schedule(Runnable runnable, long delay, TimeUnit timeUnit) {
        // Executors.callable turns the Runnable into a Callable that returns null, so both
        // one-shot overloads share the ListenableTask path.
        ListenableTask listenableTask = new ListenableTask(Executors.callable(runnable, null));
        ScheduledFuture<?> schedule = this.delegate.schedule(listenableTask, delay, timeUnit);
        // The returned future combines the wrapper, which carries the result, with the delegate's
        // future, which carries the delay and cancellation.
        return new ScheduledTaskFuture(listenableTask, schedule);
    }

    @Override // java.util.concurrent.ScheduledExecutorService
    public final ScheduledFuture scheduleAtFixedRate(Runnable runnable, long initialDelay, long period, TimeUnit timeUnit) {
        // Periodic runs produce no single result, so the Runnable goes into a RepeatingTask
        // instead of a ListenableTask.
        RepeatingTask repeatingTask = new RepeatingTask(runnable);
        ScheduledFuture<?> scheduleAtFixedRate = this.delegate.scheduleAtFixedRate(repeatingTask, initialDelay, period, timeUnit);
        return new ScheduledTaskFuture(repeatingTask, scheduleAtFixedRate);
    }

    @Override // java.util.concurrent.ScheduledExecutorService
    public final ScheduledFuture scheduleWithFixedDelay(Runnable runnable, long initialDelay, long delay, TimeUnit timeUnit) {
        RepeatingTask repeatingTask = new RepeatingTask(runnable);
        // Same wrapping as the fixed-rate case; only the delegate's timing rule differs: the delay
        // counts from the end of one run to the start of the next.
        ScheduledFuture<?> scheduleWithFixedDelay = this.delegate.scheduleWithFixedDelay(repeatingTask, initialDelay, delay, timeUnit);
        return new ScheduledTaskFuture(repeatingTask, scheduleWithFixedDelay);
    }

    @Override // java.util.concurrent.ScheduledExecutorService
    public final ScheduledFuture schedule(Callable callable, long delay, TimeUnit timeUnit) {
        // The Callable is wrapped directly, and its return value becomes the result of the future.
        ListenableTask listenableTask = new ListenableTask(callable);
        ScheduledFuture<?> schedule = this.delegate.schedule(listenableTask, delay, timeUnit);
        return new ScheduledTaskFuture(listenableTask, schedule);
    }
}
