/*
 * Runs one of three suspending remote operations chosen by an integer kind, with the payload cast
 * to the type that branch needs.
 */
package unnamed

import kotlinx.coroutines.suspendCancellableCoroutine

class RemoteFetchCoroutine(
    private val kind: Int,
    private val payload: Any?
) {
    suspend fun fetch(): Any? = when (kind) {
        0 -> {
            // A payload of the wrong type throws ClassCastException here and in the other
            // branches.
            val productId = payload as String
            RewardVerifier.pollVerification(
                productId,
                PollSchedule.DEFAULT,
                VerificationAttempt(2, null),
                PollCondition.INSTANCE,
                10,
                RewardVerifier::logFailureToLogcat
            )
        }

        1 -> {
            val productId = payload as String
            val orchestrator = PurchasesProvider.current().orchestrator
            // Suspends until one of the two handlers given the continuation resumes it; the
            // request reads the current mode from the state store at call time.
            suspendCancellableCoroutine<Any?> { cont ->
                val policy = FetchPolicy.CACHED_OR_FETCHED
                val onSuccess = CallbackLambda(cont, 7)
                val onError = CallbackLambda(cont, 8)
                orchestrator.requestHelper.request(
                    productId,
                    policy,
                    orchestrator.stateStore.read().mode,
                    orchestrator.options(),
                    false,
                    CallbackPair(onSuccess, onError, 2)
                )
            }
        }

        else -> {
            // Any kind other than 0 or 1 emits null to the collector and completes with Unit.
            val collector = payload as ValueCollector
            collector.emit(null)
            Unit
        }
    }
}
