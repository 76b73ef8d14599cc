package unnamed

import java.security.cert.X509Certificate

/*
 * Types that Kotlin fragments of this package name but no file of the tree holds (public, as those
 * fragments show them in public signatures), each written from what its users need of it.
 */
interface ActionCallback           // AccessibilityAction
interface ContactDetail            // ContactOrganization
interface GestureEvent             // InProgressState
open class CloseHelper             // InProgressState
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
