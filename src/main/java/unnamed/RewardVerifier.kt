/*
 * Polls a verification client for a transaction's reward status and turns the answers into a final
 * outcome. pollOnce makes one fetch and maps it either to a finished PollOutcome or to a PENDING,
 * RETRY or UNKNOWN signal. poll repeats it up to maxAttempts times, waiting through
 * awaitNextAttempt before every attempt but the first, and pollAndReport hands reportable outcomes
 * to a callback. Cancellation is rethrown at every level, while other failures become error
 * outcomes or retry signals.
 */
package unnamed

import java.util.concurrent.CancellationException

object RewardVerifier {

    /**
     * Builds the log text for a status; any status outside the four handled cases throws.
     */
    @JvmStatic
    fun describeForLog(status: VerificationStatus): String = when {
        status is VerifiedStatus -> "verified(reward=" + status.reward + ")"
        status == StatusMarker.PENDING -> "pending"
        status is FailedStatus -> "failed"
        status == StatusMarker.UNKNOWN -> "unknown"
        else -> throw NoWhenBranchMatchedException()
    }

    /**
     * Maps each remote reward shape onto its granted counterpart, keeping code and amount or type
     * and payload; any other reward throws.
     */
    @JvmStatic
    fun toGrantedReward(reward: RemoteReward): GrantedReward = when {
        reward is RemoteCurrencyReward -> GrantedCurrencyReward(reward.code, reward.amount)
        reward is RemoteCustomReward -> GrantedCustomReward(reward.type, reward.payload)
        reward == RemoteRewardMarker.NONE -> NoGrantedReward
        reward == RemoteRewardMarker.UNSUPPORTED -> UnsupportedGrantedReward
        else -> throw NoWhenBranchMatchedException()
    }

    // Waits before the next attempt; false when waiting failed for any reason but cancellation
    suspend fun <T> awaitNextAttempt(delay: suspend (T) -> Unit, nextDelay: () -> T): Boolean {
        // nextDelay runs before delay, so an exception from either yields false, while
        // cancellation still propagates to stop the poll.
        return try {
            delay(nextDelay())
            true
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            false
        }
    }

    suspend fun pollOnce(transactionId: String, client: VerificationClient): PollStep {
        try {
            val status = (client as AppServices).fetchVerificationStatus(transactionId) as VerificationStatus
            val priority = LogPriority.VERBOSE
            val sink = LogHandlers.current
            if (LogSettings.level <= priority) {
                sink.verbose(
                    "[Purchases] - " + priority.name,
                    "Reward verification poll result=" + describeForLog(status) + " transactionId=" + transactionId
                )
            }
            // A verified status maps both its main reward and every entry of its rewards list
            // through toGrantedReward.
            if (status is VerifiedStatus) {
                val reward = toGrantedReward(status.reward)
                val rewards = status.rewards.map { toGrantedReward(it as RemoteReward) }
                return PollOutcome(VerifiedOutcome(reward, rewards))
            }
            if (status is FailedStatus) {
                return PollOutcome(RejectedOutcome(status.code, status.description))
            }
            if (status == StatusMarker.PENDING) {
                return PollSignal.PENDING
            }
            if (status != StatusMarker.UNKNOWN) {
                throw NoWhenBranchMatchedException()
            }
            return PollSignal.UNKNOWN
        } catch (e: CancellationException) {
            throw e
        } catch (failure: PurchasesFailure) {
            val error = failure.error
            // Only network errors and transient failures whose flag is set become RETRY. A
            // TransientPurchasesFailure with the flag cleared ends polling like any other failure.
            return if (error.a != ErrorCode.NetworkError &&
                (failure !is TransientPurchasesFailure || !failure.isTransient)
            ) {
                val underlying = error.b
                val detail = if (underlying != null && !underlying.isBlank()) underlying else null
                // A non-blank underlying text is appended in parentheses, so message Store error
                // with detail timeout gives Store error (timeout). A null or blank detail leaves
                // the message alone.
                val message = if (detail != null) failure.message + " (" + detail + ")" else failure.message
                PollOutcome(ErrorOutcome(message))
            } else {
                // Network and transient failures are retried on the next attempt
                val priority = LogPriority.VERBOSE
                val sink = LogHandlers.current
                if (LogSettings.level <= priority) {
                    sink.verbose(
                        LogFormat.prefixed(priority, StringBuilder("[Purchases] - ")),
                        "Reward verification poll transient error, retrying: " + error.a + " transactionId=" + transactionId
                    )
                }
                PollSignal.RETRY
            }
        } catch (e: Exception) {
            // A null or blank message falls back to the exception's simple class name.
            val message = e.message?.takeUnless { it.isBlank() } ?: e.javaClass.simpleName
            return PollOutcome(ErrorOutcome(message))
        }
    }

    suspend fun <T> pollAndReport(
        transactionId: String,
        client: VerificationClient,
        delay: suspend (T) -> Unit,
        nextDelay: () -> T,
        maxAttempts: Int,
        onResult: (Any?, Any?) -> Unit,
    ): VerificationOutcome {
        // onResult sees only ReportableOutcome values, but every outcome is returned.
        val outcome = poll(transactionId, client, delay, nextDelay, maxAttempts)
        if (outcome is ReportableOutcome) {
            onResult(outcome.first(), outcome.second())
        }
        return outcome
    }

    suspend fun <T> poll(
        transactionId: String,
        client: VerificationClient,
        delay: suspend (T) -> Unit,
        nextDelay: () -> T,
        maxAttempts: Int,
    ): VerificationOutcome {
        val startPriority = LogPriority.DEBUG
        val startSink = LogHandlers.current
        if (LogSettings.level <= startPriority) {
            startSink.debug(
                LogFormat.prefixed(startPriority, StringBuilder("[Purchases] - ")),
                "Reward verification poll start transactionId=" + transactionId + " maxAttempts=" + maxAttempts
            )
        }
        // A maxAttempts of zero or less skips the loop entirely and returns STILL_PENDING without
        // any fetch.
        var attempt = 0
        var outcome: VerificationOutcome? = null
        var lastWasRetry = false
        var sawUnknown = false
        while (outcome == null && attempt < maxAttempts) {
            val priority = LogPriority.VERBOSE
            val sink = LogHandlers.current
            if (LogSettings.level <= priority) {
                sink.verbose(
                    LogFormat.prefixed(priority, StringBuilder("[Purchases] - ")),
                    "Reward verification poll attempt " + (attempt + 1) + "/" + maxAttempts + " transactionId=" + transactionId
                )
            }
            // Every attempt after the first waits first
            if (attempt > 0 && !awaitNextAttempt(delay, nextDelay)) {
                // A failed wait ends the loop at once, since outcome is now set.
                outcome = ErrorOutcome("Failed to schedule the next reward verification poll attempt.")
                attempt++
                continue
            }
            // PENDING and UNKNOWN clear lastWasRetry, so only a RETRY on the final attempt counts
            // as exhausted retries.
            when (val step = pollOnce(transactionId, client)) {
                is PollOutcome -> outcome = step.outcome
                PollSignal.PENDING -> lastWasRetry = false
                PollSignal.RETRY -> lastWasRetry = true
                PollSignal.UNKNOWN -> {
                    lastWasRetry = false
                    sawUnknown = true
                }
                else -> {}
            }
            attempt++
        }
        if (outcome != null) {
            return outcome
        }
        // An UNKNOWN on any attempt outranks later answers. With three attempts, PENDING, UNKNOWN,
        // PENDING gives UNKNOWN; PENDING, RETRY, RETRY gives RETRIES_EXHAUSTED; and RETRY,
        // PENDING, PENDING gives STILL_PENDING.
        if (sawUnknown) {
            return UnresolvedOutcome.UNKNOWN
        }
        if (lastWasRetry) {
            return UnresolvedOutcome.RETRIES_EXHAUSTED
        }
        return UnresolvedOutcome.STILL_PENDING
    }
}
