/*
 * Stream and cursor helpers. copy moves bytes between two streams and closes both. readToString
 * and readResource read a whole stream or classpath resource into a UTF-8 string and close it. The
 * closeSilently overloads close a cursor or Closeable, ignore null and log any failure instead of
 * throwing.
 */
package ru.yandex.blackwolf.util;

import android.database.Cursor;

import com.google.common.base.Charsets;
import com.google.common.io.ByteStreams;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import ru.yandex.blackwolf.AppLog;

public class IoUtils {
    /**
     * Copies until read returns 0 or less and gives back the byte count. With a 16 KiB buffer,
     * 40000 bytes arrive as reads of 16384, 16384 and 7232, and 40000 is returned.
     */
    public static long copy(InputStream in, OutputStream out) throws IOException {
        long size = 0;
        // The aliases exist only so try-with-resources closes the caller's streams, including when
        // read or write throws.
        try (InputStream in_ = in; OutputStream out_ = out) {
            byte[] buf = new byte[16 * 1024];
            int readed;
            while ((readed = in.read(buf, 0, buf.length)) > 0) {
                out.write(buf, 0, readed);
                size += readed;
            }
        }
        return size;
    }

    /**
     * Buffers the entire stream in memory before decoding as UTF-8. The finally block closes the
     * input even if copying fails.
     */
    public static String readToString(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            ByteStreams.copy(in, os);
            return new String(os.toByteArray(), Charsets.UTF_8);
        } finally {
            closeSilently(in);
        }
    }

    public static String readResource(String resourceName) throws IOException {
        // Looked up through the class loader, so the name is a classpath path without a leading
        // slash. A missing resource gives null and is turned into FileNotFoundException naming it.
        InputStream in = IoUtils.class.getClassLoader().getResourceAsStream(resourceName);
        if (in == null) {
            throw new FileNotFoundException(resourceName);
        }

        return readToString(in);
    }

    public static void closeSilently(Cursor cursor) {
        try {
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            AppLog.e("IOHelper", "closeSilently", e);
        }
    }

    /**
     * AssertionError is caught alongside exceptions, so a close that fails with either one is only
     * logged.
     */
    public static void closeSilently(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (AssertionError | Exception e) {
            AppLog.e("IOHelper", "closeSilently", e);
        }
    }
}
