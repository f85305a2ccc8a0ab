package com.yandex.searchlib.network2;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

/**
 * Sees a response stream and hands on the stream to read next (the same one or a wrapper).
 */
public interface Interceptor {
    InputStream intercept(URLConnection connection,
                          Map<String, List<String>> headers,
                          byte[] sendBody,
                          InputStream stream) throws IOException;
}
