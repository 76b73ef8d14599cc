/*
 * Error type carrying an optional reason, with a fixed default message.
 */
package unnamed

data class BackendError2(val reason: String?) : AppError(reason ?: "backend_error") {
    override fun toString(): String = "BackendError(reason=$reason)"
}
