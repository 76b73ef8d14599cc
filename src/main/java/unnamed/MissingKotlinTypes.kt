package unnamed

import java.security.cert.X509Certificate

/*
 * Types that Kotlin fragments of this package name but no file of the tree holds (public, as those
 * fragments show them in public signatures), each written from what its users need of it.
 */
interface ActionCallback           // AccessibilityAction
interface ContactDetail            // ContactOrganization
interface GestureEvent             // InProgressState
open class CloseHelper {           // InProgressState; SetAndCountUpdater does the same under a lock
    open fun setSubscribersIfNull(ref: SetCounterState, newValue: Set<*>) {
        if (ref.subscribers == null) ref.subscribers = newValue
    }
    open fun decrementCount(ref: SetCounterState): Int = --ref.remaining
}
class SetCounterState {            // SetAndCountUpdater
    @JvmField var subscribers: Set<*>? = null
    @JvmField var remaining: Int = 0
}
interface AppConfig                // UiConfig
open class AppError(message: String) // BackendError2
interface IssuerIndex {            // CertificateIssuerIndex
    fun findIssuer(certificate: X509Certificate): X509Certificate?
}
class CreationData                 // Impression
interface ImpressionData           // Impression
interface ReportableEvent {        // Impression
    fun isReportable(): Boolean
}
interface TimeSource {             // TimeSourceChooser
    fun activeSource(): TimeSource?
    suspend fun resolve(referenceTime: Long, duration: Long): PackedDuration
    suspend fun resolve(referenceTime: Long): PackedDuration
}
interface TaskScope                // TimeSourceChooser
class PackedDuration(val value: Long) // TimeSourceChooser
