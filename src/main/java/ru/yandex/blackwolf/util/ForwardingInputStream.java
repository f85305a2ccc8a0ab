/*
 * Wraps another InputStream and forwards every call to it. Instances come only from wrap(), as the
 * constructor is private. Each read and skip first calls available() and discards its result, so
 * an IOException thrown by the wrapped stream's available() surfaces before any bytes are read.
 */
package ru.yandex.blackwolf.util;

import java.io.IOException;
import java.io.InputStream;

public class ForwardingInputStream extends InputStream {

    private InputStream delegate;

    private ForwardingInputStream(InputStream inputStream) {
        delegate = inputStream;
    }

    public static InputStream wrap(InputStream inputStream) {
        return new ForwardingInputStream(inputStream);
    }

    @Override
    public int available() throws IOException {
        return delegate.available();
    }

    @Override
    public void close() throws IOException {
        delegate.close();
    }

    @Override
    public void mark(int readlimit) {
        delegate.mark(readlimit);
    }

    @Override
    public boolean markSupported() {
        return delegate.markSupported();
    }

    @Override
    public int read() throws IOException {
        // The returned value is ignored; only a thrown IOException from the wrapped stream has an
        // effect.
        available();
        return delegate.read();
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        available();
        return delegate.read(buffer);
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        available();
        return delegate.read(buffer, offset, length);
    }

    @Override
    public void reset() throws IOException {
        delegate.reset();
    }

    @Override
    public long skip(long n) throws IOException {
        available();
        return delegate.skip(n);
    }
}
