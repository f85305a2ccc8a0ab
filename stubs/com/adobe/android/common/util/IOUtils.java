/*
 * Stand-in for com.adobe.android.common.util.IOUtils of the Adobe Creative SDK image editor (never on Central). Written from its one
 * caller, com.adobe.creativesdk.aviary.PhotoEditorActivity (first commit): closes a stream, ignoring the error.
 */
package com.adobe.android.common.util;

import java.io.Closeable;
import java.io.IOException;

public final class IOUtils {
    private IOUtils() {
    }

    public static void closeSilently(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
            // closing is best effort
        }
    }
}
