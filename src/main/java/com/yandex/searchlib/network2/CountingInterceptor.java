/*
 * Counts how many bytes are read through a response stream. intercept and wrapCounting both wrap
 * the stream in a CountingInputStream. That stream forwards every call to the wrapped stream and
 * keeps a running total in bytesRead, which code in this package reads once the stream has been
 * consumed.
 */
package com.yandex.searchlib.network2;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

/** A HTTP interceptor which counts byte count in response content.
 *
 */
public final class CountingInterceptor implements Interceptor {
    @Override
    public final InputStream intercept(final URLConnection connection,
                                       final Map<String, List<String>> headers,
                                       final byte[] sendBody,
                                       final InputStream stream) throws IOException {
        return wrapCounting(stream);
    }

    static final class CountingInputStream extends InputStream {
        private final InputStream delegate;
        /**
         * Package visible so the executor can read the total directly after parsing.
         */
        long bytesRead = 0;
        /**
         * -1 means mark has not been called, and reset checks for that.
         */
        private long markPosition = -1;

        public CountingInputStream(final InputStream delegate) {
            this.delegate = delegate;
        }

        @Override
        public final int available() throws IOException {
            return delegate.available();
        }

        @Override
        public final void close() throws IOException {
            delegate.close();
        }

        @Override
        public final synchronized void mark(final int readlimit) {
            delegate.mark(readlimit);
            // Remembers the count at the mark so that reset can roll it back.
            markPosition = bytesRead;
        }

        @Override
        public final boolean markSupported() {
            return delegate.markSupported();
        }

        @Override
        public final int read() throws IOException {
            final int r = delegate.read();
            // -1 signals end of stream and is not counted.
            if (r >= 0) {
                bytesRead++;
            }
            return r;
        }

        @Override
        public final int read(final byte[] buffer, final int offset, final int length) throws IOException {
            final int r = delegate.read(buffer, offset, length);
            // Only positive results add to the total, so 0 and the -1 end marker leave it
            // unchanged.
            if (r > 0) {
                bytesRead += r;
            }
            return r;
        }

        @Override
        public final synchronized void reset() throws IOException {
            if (!delegate.markSupported()) {
                throw new IOException("Mark not supported");
            }
            if (markPosition == -1) {
                throw new IOException("Mark not set");
            }
            delegate.reset();
            // Restoring the count stops re-read bytes from being counted twice: read 10, mark,
            // read 5 (total 15), reset, and the total is back to 10.
            bytesRead = markPosition;
        }

        @Override
        public final long skip(final long byteCount) throws IOException {
            final long r = delegate.skip(byteCount);
            // Adds the number the delegate actually skipped, which may be less than the number
            // requested.
            bytesRead += r;
            return r;
        }
    }

    public static CountingInputStream wrapCounting(final InputStream stream) throws IOException {
        return new CountingInputStream(stream);
    }
}
