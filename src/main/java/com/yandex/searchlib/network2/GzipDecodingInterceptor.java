/*
 * Inflates gzip-encoded response bodies as one stateless shared instance, which the executor
 * always appends last to its regular interceptors.
 */
package com.yandex.searchlib.network2;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/** An interceptor to decode gzipped HTTP responses.
 *
 */
final class GzipDecodingInterceptor implements Interceptor {
    static final GzipDecodingInterceptor INSTANCE = new GzipDecodingInterceptor();

    private GzipDecodingInterceptor() {
    }

    @Override
    public final InputStream intercept(final URLConnection connection,
                                       final Map<String, List<String>> headers,
                                       final byte[] sendBody,
                                       final InputStream stream) throws IOException {
        // Wraps only when the Content-Encoding header is exactly gzip and the stream is not
        // already a GZIPInputStream. A missing header or an already decoded stream passes through
        // unchanged.
        if ("gzip".equals(connection.getContentEncoding()) && !(stream instanceof GZIPInputStream)) {
            return new GZIPInputStream(stream);
        } else {
            return stream;
        }
    }
}
