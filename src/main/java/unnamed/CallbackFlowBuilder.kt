/*
 * Flow builder subclass that runs the producer block through the parent's collectTo and then
 * requires the producer's channel to be closed for send. If it is not, it throws
 * IllegalStateException. create passes the same block along, so copies with a new context,
 * capacity or overflow strategy keep this check.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

class CallbackFlowBuilder<T>(
    val block: suspend FlowProducerScope<T>.() -> Unit,
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: OverflowStrategy
) : BlockChannelFlow<T>(block, context, capacity, onBufferOverflow) {
    override suspend fun collectTo(scope: FlowProducerScope<T>) {
        super.collectTo(scope)
        // The block is expected to end in awaitClose, so the channel must be closed by now
        if ((scope as ChannelProducerCoroutine).channel.isClosedForSend()) {
            return
        }

        throw IllegalStateException("'awaitClose { yourCallbackOrListener.cancel() }' should be used in the end of callbackFlow block.\n" +
                "Otherwise, a callback/listener may leak in case of external cancellation.\n" +
                "See callbackFlow API documentation for the details.")
    }

    override fun create(context: CoroutineContext, capacity: Int, onBufferOverflow: OverflowStrategy) =
        CallbackFlowBuilder(block, context, capacity, onBufferOverflow)

}
