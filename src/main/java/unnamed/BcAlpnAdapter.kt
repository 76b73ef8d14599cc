/*
 * Adapts ALPN to BouncyCastle JSSE sockets: support follows AlpnSupport, configureProtocols writes
 * the platform's protocol names into the socket parameters only when matchesSocket accepts the
 * socket, and selectedProtocol reads the negotiated name back.
 */
package unnamed

import javax.net.ssl.SSLSocket
import org.bouncycastle.jsse.BCSSLSocket

class BcAlpnAdapter : ProtocolAdapter {
    override fun isSupported(): Boolean = AlpnSupport.isSupported

    override fun matchesSocket(sslSocket: SSLSocket): Boolean = false

    override fun configureProtocols(
        sslSocket: SSLSocket,
        hostname: String?,
        platformProtocols: List<*>
    ) {
        if (matchesSocket(sslSocket)) {
            val socket = sslSocket as BCSSLSocket
            val params = socket.parameters
            params.applicationProtocols = TlsPlatform.alpnProtocolNames(platformProtocols).toTypedArray<String>()
            socket.parameters = params
        }
    }

    override fun selectedProtocol(
        sslSocket: SSLSocket
    ): String? {
        val alpnProtocol = (sslSocket as BCSSLSocket).applicationProtocol
        // A null or empty negotiated name is reported as null.
        return if (alpnProtocol == null || alpnProtocol == "") null else alpnProtocol
    }

    companion object
}
