/*
 * Collects source along one of two paths chosen by mode. Mode 0 combines source with firstArg as a
 * second flow, using secondArg as the combine function. Any other mode wraps the collector in a
 * TransformCollector built from firstArg as handler and secondArg as state.
 */
package unnamed

import kotlin.Unit
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class TransformingFlow(
    val source: ValueFlow,
    val firstArg: Any?,
    val secondArg: Any?,
    val mode: Int
) : ValueFlow {

    override suspend fun collect(collector: ValueCollector) {
        when (mode) {
            // Both flows are placed in one array, with source first.
            0 -> {
                val flow = arrayOf(source, firstArg as ValueFlow)
                val mapped = CombineStep(secondArg as CombineFunction, null, 1)
                val block = CombineBlock(flow, mapped, collector, null)
                // Starts the combining block undispatched in a scope bound to the caller's continuation.
                suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
                    val scope = ScopedCoroutine(continuation.context, continuation, 0)
                    CoroutineStarter.startUndispatched(scope, true, scope, block)
                }
            }
            else -> {
                // Every value from source passes through this wrapping collector before reaching
                // collector.
                val sendingCollector = TransformCollector(3, collector, firstArg as ValueHandler<Unit>, secondArg as HandlerState)
                source.collect(sendingCollector)
            }
        }
    }
}
