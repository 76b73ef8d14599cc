/*
 * Indexes certificates by subject principal to find the issuer of a given certificate. The
 * constructor groups them into ordered sets per subject, and equality and hashing compare only
 * that map.
 */
package unnamed

import java.security.cert.X509Certificate
import javax.security.auth.x500.X500Principal

class CertificateIssuerIndex(vararg certificates: X509Certificate) : IssuerIndex {
    val certsBySubject: LinkedHashMap<X500Principal, LinkedHashSet<X509Certificate>> = LinkedHashMap()

    init {
        for (cert in certificates) {
            certsBySubject.getOrPut(cert.subjectX500Principal) { LinkedHashSet() }.add(cert)
        }
    }

    override fun findIssuer(certificate: X509Certificate): X509Certificate? {
        var found: X509Certificate? = null
        // Only certificates whose subject matches the issuer name are tried; the first whose
        // public key verifies the signature wins, and failures are skipped.
        for (candidate in certsBySubject[certificate.issuerX500Principal] ?: emptySet()) {
            try {
                certificate.verify(candidate.publicKey)
                found = candidate
                break
            } catch (e: Exception) {
            }
        }
        return found
    }

    override fun equals(other: Any?): Boolean {
        return other === this || (other is CertificateIssuerIndex && other.certsBySubject == this.certsBySubject)
    }

    override fun hashCode(): Int = certsBySubject.hashCode()
}
