/*
 * Value holder whose equals compares all three fields and whose hashCode folds them with the 31
 * multiplier in the same order, so equal instances hash equally.
 */
package unnamed

class EventMetadata(
    val sessionId: String,
    val timestamp: Long,
    val additionalCustomKeys: Map<*, *>
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EventMetadata) return false

        // Map equality compares entries, not implementation type.
        return sessionId == other.sessionId &&
                timestamp == other.timestamp &&
                additionalCustomKeys == other.additionalCustomKeys
    }

    override fun hashCode(): Int {
        var result = sessionId.hashCode()
        result = 31 * result + timestamp.hashCode()
        result = 31 * result + additionalCustomKeys.hashCode()
        return result
    }

    override fun toString(): String {
        return "EventMetadata(sessionId=$sessionId, timestamp=$timestamp, additionalCustomKeys=$additionalCustomKeys)"
    }

}
