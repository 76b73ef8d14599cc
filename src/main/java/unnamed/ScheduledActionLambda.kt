/*
 * Runs one deferred action chosen by type: types 0 and 1 hand the key to an IndexHandler, and any
 * other type waits a flag-read duration before removing the key from flags.d.
 */
package unnamed

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

public class ScheduledActionLambda(private val target: Any, private val key: Int, private val type: Int) {
  public suspend operator fun invoke(scope: CoroutineScope) {
    when (type) {
      0, 1 -> {
        val n: IndexHandler = target as IndexHandler
        n.handle(key)
      }
      else -> {
        // Drops the delegate entry once the configured retain duration has passed.
        val flags: ads_mobile_sdk.n0 = target as ads_mobile_sdk.n0
        val duration: Duration = flags.b.a(
          "gads:ad_activity_delegate_map_retain_duration",
          60.seconds,
          ads_mobile_sdk.`as`.`a$10`,
        ) as Duration
        // If the calling coroutine is cancelled during this delay, the removal below does not run.
        delay(duration)
        flags.d.remove(key)
      }
    }
  }
}
