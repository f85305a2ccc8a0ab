/*
 * Logs request headers, URL, request body and response body at INFO through a Logger. When that
 * level is enabled, intercept reads the whole response into memory and logs it. It then returns an
 * in-memory copy in place of the consumed stream. Long text is logged line by line, in pieces of
 * at most 3500 characters.
 */
package com.yandex.searchlib.network2;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

/** A HTTP interceptor to allow logging of HTTP traffic.
 *
 */
public final class LoggingInterceptor implements Interceptor {
    private static final String TAG = "[SL:LoggingInterceptor]";
    private final Logger logger;
    private final int logLevel;

    public LoggingInterceptor(final Logger logger) {
        logLevel = Log.INFO;
        this.logger = logger;
    }

    /**
     * Reads the stream to its end, logs it decoded as UTF-8 after the caption, and closes it. A
     * buffer supplied by the caller keeps the bytes so they can be reused.
     */
    private void logStream(InputStream stream, final String caption, ByteArrayOutputStream swapBufferStream) throws IOException {
        if (swapBufferStream == null) {
            swapBufferStream = new ByteArrayOutputStream();
        }
        try {
            final byte[] buf = new byte[1024];
            int read;
            while ((read = stream.read(buf)) >= 0) {
                swapBufferStream.write(buf, 0, read);
            }
            swapBufferStream.flush();
            logChunked(caption + " " + swapBufferStream.toString("UTF-8"));
        } finally {
            IoUtils.closeQuietly(stream);
        }
    }

    private void logChunked(final String str) {
        int start = 0;
        int end;
        int allEnd;
        final int length = str.length();
        while (start < length) {
            // Each line, up to the next newline or the end of the string, is logged separately, so
            // a line of 8000 characters goes out as 3500, 3500 and 1000. An empty line between two
            // newlines still logs one empty message.
            allEnd = str.indexOf('\n', start);
            if (allEnd == -1) {
                allEnd = length;
            }
            do {
                end = Math.min(allEnd, start + 3500);
                if (logger.isLoggable(TAG, logLevel)) {
                    logger.log(TAG, logLevel, str.substring(start, end));
                }
                start = end;
            } while (start < allEnd);
            start = allEnd + 1;
        }
    }

    @Override
    public final InputStream intercept(final URLConnection connection,
                                       final Map<String, List<String>> headers,
                                       final byte[] sendBody,
                                       final InputStream _stream) throws IOException {
        // When this level is not loggable, the stream is returned untouched and nothing is
        // buffered.
        if (!logger.isLoggable(TAG, logLevel)) {
            return _stream;
        }
        logChunked("HEADERS " + headers);
        logChunked("URL " + connection.getURL().toString());
        if (sendBody != null) {
            logStream(new ByteArrayInputStream(sendBody), "REQUEST BODY", null);
        }
        final ByteArrayOutputStream recvStream = new ByteArrayOutputStream();
        logStream(_stream, "RESPONSE BODY", recvStream);
        // logStream has consumed and closed the original stream, so later interceptors and the
        // parser read this copy.
        return new ByteArrayInputStream(recvStream.toByteArray());
    }
}
