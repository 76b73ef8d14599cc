/*
 * Resolves a reference time and duration into a PackedDuration through the primary's active
 * source. When the primary is absent or has no active source, it falls back to the fallback
 * source. The result is 0 when neither source is available. resolveDuration2 uses only the
 * primary.
 */
package unnamed

class TimeSourceChooser {
    var primary: TimeSource? = null
    var fallback: TimeSource? = null
    var factory: (() -> Any?)? = null
    var scope: TaskScope? = null

    suspend fun resolveDuration(referenceTime: Long, duration: Long): PackedDuration {
        // The fallback is consulted only when primary is null or its activeSource() returns null.
        val primaryScheduler = primary?.activeSource()
        if (primaryScheduler == null) {
            val fallbackScheduler = fallback
            if (fallbackScheduler != null) {
                return PackedDuration(fallbackScheduler.resolve(referenceTime, duration).value)
            }
        } else {
            val primarySchedulingData = primary?.activeSource()
            if (primarySchedulingData != null) {
                return PackedDuration(primarySchedulingData.resolve(referenceTime, duration).value)
            }
        }
        // Reached when no source is available, or when the second activeSource() call on primary
        // returns null.
        return PackedDuration(0L)
    }

    suspend fun resolveDuration2(referenceTime: Long): PackedDuration {
        val primaryScheduler = primary?.activeSource()
        // No fallback here: a missing primary source gives a duration of 0.
        val awaitDuration = if (primaryScheduler == null) {
            0L
        } else {
            primaryScheduler.resolve(referenceTime).value
        }
        return PackedDuration(awaitDuration)
    }
}
