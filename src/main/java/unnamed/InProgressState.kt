/*
 * Wraps the latest gesture event as an in-progress state that equals another only when their
 * events are equal.
 */
package unnamed

class InProgressState(
    val latestEvent: GestureEvent
) : CloseHelper() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InProgressState) return false
        return latestEvent == other.latestEvent
    }

    override fun hashCode(): Int =
        latestEvent.hashCode() - 31

    /**
     * direction is not stored and always prints as -1.
     */
    override fun toString(): String =
        "InProgress(latestEvent=$latestEvent, direction=-1)"

}
