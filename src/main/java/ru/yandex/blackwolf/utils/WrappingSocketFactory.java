/*
 * Socket factory that forwards each of the five createSocket overloads to a delegate with
 * unchanged arguments and passes the resulting socket through wrap before returning it.
 */
package ru.yandex.blackwolf.utils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.SocketFactory;

public class WrappingSocketFactory extends SocketFactory {

    private final SocketFactory delegate;

    public WrappingSocketFactory(SocketFactory socketFactory) {
        this.delegate = socketFactory;
    }

    // Hook for subclasses to adjust every socket created by the delegate
    protected Socket wrap(Socket socket) throws IOException {
        return socket;
    }

    @Override
    public Socket createSocket() throws IOException {
        // This overload returns an unconnected socket, so wrap sees it before any connect call;
        // the other overloads hand wrap an already connected socket.
        return wrap(this.delegate.createSocket());
    }

    @Override
    public Socket createSocket(String str, int i2) throws IOException {
        // If the delegate throws, wrap is never called and the IOException reaches the caller.
        return wrap(this.delegate.createSocket(str, i2));
    }

    @Override
    public Socket createSocket(String str, int i2, InetAddress inetAddress, int i3) throws IOException {
        return wrap(this.delegate.createSocket(str, i2, inetAddress, i3));
    }

    @Override
    public Socket createSocket(InetAddress inetAddress, int i2) throws IOException {
        return wrap(this.delegate.createSocket(inetAddress, i2));
    }

    @Override
    public Socket createSocket(InetAddress inetAddress, int i2, InetAddress inetAddress2, int i3) throws IOException {
        return wrap(this.delegate.createSocket(inetAddress, i2, inetAddress2, i3));
    }
}
