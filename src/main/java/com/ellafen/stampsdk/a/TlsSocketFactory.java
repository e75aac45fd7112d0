/*
 * Wraps a default TLS socket factory and limits every SSL socket it creates to the TLSv1.1 and
 * TLSv1.2 protocols. Each createSocket overload hands its arguments to the delegate and passes the
 * result through enableTls. The cipher-suite queries are answered by the delegate unchanged.
 */
package com.ellafen.stampsdk.a;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class TlsSocketFactory extends SSLSocketFactory {

    /**
     * Set once in the constructor; every method relies on it being non-null.
     */
    private SSLSocketFactory delegate;

    public TlsSocketFactory()
            throws KeyManagementException, NoSuchAlgorithmException {
        // Null key managers, trust managers and random source make the context use the platform
        // defaults for each.
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, null, null);
        delegate = context.getSocketFactory();
    }

    /**
     * Sockets that are not SSLSocket come back untouched. Under JSSE, setEnabledProtocols throws
     * IllegalArgumentException if the platform does not support one of the named protocols.
     */
    private Socket enableTls(Socket socket) {
        if (socket instanceof SSLSocket) {
            String[] protocols = {"TLSv1.1", "TLSv1.2"};
            ((SSLSocket) socket).setEnabledProtocols(protocols);
        }

        return socket;
    }

    @Override
    public Socket createSocket(String host, int port)
            throws IOException {
        return enableTls(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort)
            throws IOException {
        return enableTls(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port)
            throws IOException {
        return enableTls(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort)
            throws IOException {
        return enableTls(delegate.createSocket(address, port, localAddress, localPort));
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
            throws IOException {
        // Layers TLS over an existing socket; autoClose decides whether closing the TLS socket
        // also closes the underlying one.
        return enableTls(delegate.createSocket(socket, host, port, autoClose));
    }

    @Override
    public Socket createSocket() throws IOException {
        // The returned socket is not yet connected, but its protocols are already restricted.
        return enableTls(delegate.createSocket());
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

}
