/*
 * Supplies TLS sockets to the Apache HTTP client's connection layer, either by opening a new
 * connection or by layering TLS over an existing socket. Both paths use one SSLContext per
 * factory, built on first use with a ChainTrustManager. Both also check the server's certificate
 * against the host name before returning the socket. Any two instances compare equal.
 */
package utils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class TlsSocketFactory implements LayeredSocketFactory, SocketFactory {

    /**
     * Stays null until the first socket is requested; getSslContext fills it once and later calls
     * reuse it.
     */
    private SSLContext sslContext;

    public TlsSocketFactory() {
        sslContext = null;
    }

    private static SSLContext createTlsContext() throws IOException {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered, and a null SecureRandom
            // selects the default source.
            context.init(null,
                    new TrustManager[]{new ChainTrustManager()},
                    null);
            return context;
        } catch (Exception e) {
            // Any setup failure is rethrown as an IOException that carries only the message, which
            // fits the throws clause of the socket methods.
            throw new IOException(e.getMessage());
        }
    }

    private SSLContext getSslContext() throws IOException {
        if (sslContext == null) {
            sslContext = createTlsContext();
        }
        return (sslContext);
    }

    @Override
    public Socket connectSocket(Socket socket, String host, int port, InetAddress localAddress,
                                int localPort, HttpParams params) throws IOException {
        int connTimeout = HttpConnectionParams.getConnectionTimeout(params);
        int soTimeout = HttpConnectionParams.getSoTimeout(params);

        final InetSocketAddress remoteAddress = new InetSocketAddress(host, port);
        final SSLSocket sslSock;
        // A socket passed in by the caller is reused as it is and must be an SSLSocket, or the
        // cast fails.
        sslSock = (SSLSocket) ((socket != null) ? socket : createSocket());

        if (localAddress != null || localPort > 0) {
            // we need to bind explicitly
            if (localPort < 0) {
                localPort = 0; // indicates "any"
            }
            InetSocketAddress isa =
                    new InetSocketAddress(localAddress, localPort);
            sslSock.bind(isa);
        }

        // The connect timeout and the read timeout both come from params, and a value of zero
        // means wait indefinitely.
        sslSock.connect(remoteAddress, connTimeout);
        sslSock.setSoTimeout(soTimeout);
        // Verification starts the handshake if needed and throws an SSLException when the
        // certificate does not match host, so a mismatched socket is not returned.
        SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER.verify(host, sslSock);
        return sslSock;
    }

    @Override
    public Socket createSocket() throws IOException {
        return getSslContext().getSocketFactory().createSocket();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // Wraps an already connected socket. autoClose decides whether closing the TLS socket also
        // closes the underlying one.
        SSLSocket sslSock = (SSLSocket) getSslContext().getSocketFactory().createSocket(socket, host, port, autoClose);
        SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER.verify(host, sslSock);
        return sslSock;
    }

    @Override
    public boolean isSecure(Socket socket) {
        return true;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality depends only on the exact class, and hashCode below matches it, so equal
        // instances hash alike.
        return ((obj != null) && obj.getClass().equals(TlsSocketFactory.class));
    }

    @Override
    public int hashCode() {
        return TlsSocketFactory.class.hashCode();
    }
}
