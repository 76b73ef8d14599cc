/*
 * Holds a serializable url id and method pair with value equality, and the deserialization
 * constructor rejects input that lacks either field.
 */
package unnamed

@SerialType
class Url : UrlInfo {
    @JvmField
    val urlLid: String

    @JvmField
    val method: UrlMethod

    /** Deserialization constructor; [seenFields] has one bit per field that was read. */
    constructor(seenFields: Int, urlLid: String?, method: UrlMethod?) {
        // Bits 1 and 2 must both be set. For example, seenFields 1 means the method was never
        // read, so the missing-fields error is raised.
        if (3 != (seenFields and 3)) {
            SharedStatics.throwMissingFields(seenFields, 3, UrlSerializer.instance.descriptor)
        }
        this.urlLid = urlLid!!
        this.method = method!!
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is Url) {
            return false
        }
        if (urlLid != other.urlLid) {
            return false
        }
        // The method is compared by identity.
        return method === other.method
    }

    override fun hashCode(): Int {
        val result = urlLid.hashCode() * 31
        return method.hashCode() + result
    }

    override fun toString(): String {
        return "Url(urlLid=" + UrlLidText.format(urlLid) + ", method=" + method + ")"
    }

    constructor(urlLid: String, method: UrlMethod) {
        this.urlLid = urlLid
        this.method = method
    }

    companion object
}
