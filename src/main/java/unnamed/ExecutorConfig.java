/*
 * Immutable holder for an executor, a serial-execution flag and a set of pending tasks. The
 * constructor stores the given HashSet itself rather than a copy.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executor;

public final class ExecutorConfig {
    public final Executor executor;
    public final boolean serialExecution;
    public final Set pendingTasks;

    public ExecutorConfig(ExecutorHolder executorHolder, boolean serial, HashSet tasks) {
        this.executor = executorHolder;
        this.serialExecution = serial;
        this.pendingTasks = tasks;
    }
}
