/*
 * Gzips a byte array in memory; any IOException from the stream becomes an IllegalStateException.
 */
package com.yandex.pulse.metrics;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

/** gzips a log before it is stored and sent. */
final class LogCompressor {
    private LogCompressor() {
    }

    static byte[] compress(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(data);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // Read only after the try has closed the gzip stream, which writes its trailer; before
        // that the bytes would be incomplete.
        return out.toByteArray();
    }
}
