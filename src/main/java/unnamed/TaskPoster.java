package unnamed;

import android.os.Handler;

/**
 * Only the latest task is tracked. pendingTask is never cleared here, so every post after the
 * first runs the previous task directly.
 */
public final class TaskPoster {

    public final TargetDispatcher dispatcher;
    public final Handler handler;
    public DispatchRunnable pendingTask;

    public TaskPoster(DispatchTarget target) {
        dispatcher = new TargetDispatcher(target);
        // The no-argument Handler binds to the constructing thread's looper, so create this on a
        // looper thread.
        handler = new Handler();
    }

    // Runs the task still pending, if any, before queueing the new one at the front.
    public final void post(DispatchEvent notification) {
        if (pendingTask != null) {
            pendingTask.run();
        }
        pendingTask = new DispatchRunnable(dispatcher, notification);
        handler.postAtFrontOfQueue(pendingTask);
    }
}
