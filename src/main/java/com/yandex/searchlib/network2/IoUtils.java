/*
 * Closes any Closeable, doing nothing for null and ignoring an IOException from close.
 */
package com.yandex.searchlib.network2;

import java.io.Closeable;
import java.io.IOException;

final class IoUtils {

    private IoUtils() {
    }

    static void closeQuietly(final Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (final IOException ignored) {
            }
        }
    }
}
