/*
 * Wraps the platform's default TLS socket factory and forwards every factory call to it unchanged.
 * The wrapped factory comes from an SSLContext set up with default key managers, trust managers
 * and randomness. Only the overload that layers TLS over an existing socket adds a step. Before
 * delegating, it uses reflection to write the requested host name into that socket's InetAddress.
 */
package mobi.ralvoto.core.model;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

final class LenientSslSocketFactory extends SSLSocketFactory {

    /**
     * Every override forwards to this factory; the constructor sets it, and it stays null until
     * then.
     */
    SSLSocketFactory delegate = null;

    public LenientSslSocketFactory() throws KeyManagementException, NoSuchAlgorithmException {

        SSLContext sslContext = SSLContext.getInstance("TLS");
        // Null arguments make the context use the installed providers' default key managers,
        // default trust managers and default secure random source.
        sslContext.init(null, null, null);
        delegate = sslContext.getSocketFactory();
    }

    @Override
    public final String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public final String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public final Socket createSocket(Socket socket, String host, int port, boolean autoClose)
            throws IOException {
        // store the requested host name on the socket's address before wrapping it
        try {
            // The target is a private field of InetAddress. Any failure is swallowed, such as a
            // missing field, refused access or an unconnected socket whose address is null. The
            // socket is still wrapped.
            Field fields = InetAddress.class.getDeclaredField("hostName");
            fields.setAccessible(true);
            fields.set(socket.getInetAddress(), host);
        } catch (Exception e) {
        }
        // The host is also passed straight to the delegate, so the TLS layer receives it whether
        // or not the reflective write succeeded.
        return delegate.createSocket(socket, host, port, autoClose);
    }

    @Override
    public final Socket createSocket(InetAddress host, int port, InetAddress localHost,
            int localPort) throws IOException {
        return delegate.createSocket(host, port, localHost, localPort);
    }

    @Override
    public final Socket createSocket(String host, int port, InetAddress localHost, int localPort)
            throws IOException {
        return delegate.createSocket(host, port, localHost, localPort);
    }

    @Override
    public final Socket createSocket(InetAddress host, int port) throws IOException {
        return delegate.createSocket(host, port);
    }

    @Override
    public final Socket createSocket(String host, int port) throws IOException {
        return delegate.createSocket(host, port);
    }

}
