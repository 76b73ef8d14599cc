/*
 * runExclusive packs this runner and a block into an ExclusiveBlock and runs it through
 * ScopeBuilders.runInScope with the caller's continuation.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.jvm.functions.Function1;

public final class ConcurrentRunner {

    public final AtomicReference pending = new AtomicReference(null);
    public final SimpleMutex mutex = new SimpleMutex();

    public static Object runExclusive(ConcurrentRunner concurrentRunner, Function1 block, Continuation2 continuation) {
        // Touching the runner makes a null argument fail here, before any work starts.
        concurrentRunner.getClass();
        return ScopeBuilders.runInScope(new ExclusiveBlock(concurrentRunner, block, null, 1), continuation);
    }

}
