/*
 * Copies a local file to another path through a caller-supplied buffer, checking the listener's
 * cancellation flag before each write and reporting cumulative bytes after it. computeChunkSize is
 * a static helper that derives a buffer size from a file size.
 */
package ru.yandex.blackwolf.download;

import com.yandex.disk.client.exceptions.CancelledDownloadException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;

/**
 * Копирует файл, сообщая о прогрессе копирования.
 */
public class FileCopier {

    private final File source;
    private final File destination;
    private final TransferProgressListener listener;
    private final byte[] buffer;

    public FileCopier(File source, File destination, byte[] buffer, TransferProgressListener listener) {
        this.buffer = buffer;
        this.source = source;
        this.destination = destination;
        this.listener = listener;
    }

    /**
     * One hundredth of the size, clamped to 100 KiB to 1 MiB, then capped at the file size when
     * positive: 50,000,000 gives 500,000; 30,000 gives 102,400 then 30,000; 0 gives 102,400.
     */
    public static int computeChunkSize(long fileSize) {
        int chunkSize = (int) (fileSize / 100);
        if (chunkSize > 1024 * 1024) {
            return 1024 * 1024;
        } else if (chunkSize < 100 * 1024) {
            chunkSize = 100 * 1024;
        }
        if (fileSize > 0) {
            chunkSize = Math.min((int) fileSize, chunkSize);
        }
        return chunkSize;
    }

    public void copy() throws IOException, CancelledDownloadException {
        long size = source.length();

        // Opening a FileOutputStream on the same path would truncate the source, so copying is
        // skipped and full progress reported.
        if (source.getAbsolutePath().equals(destination.getAbsolutePath())) {
            if (DebugFlags.LOG_ENABLED) {
                AppLog.verbose("CopyFileWithProgress", "source is same as destination: " + source.getAbsolutePath());
            }
            listener.onFileProgress(source.getName(), size, size);
            return;
        }

        long totalCopied = 0;
        int n = 0;

        try (InputStream fis = new FileInputStream(source);
             OutputStream fos = new FileOutputStream(destination)) {
            // n starts at 0, so the first pass writes nothing and reports 0 of size; each later
            // pass writes the bytes read on the previous pass, and end of input returns before
            // writing.
            while (!listener.hasCancelled()) {
                fos.write(buffer, 0, n);
                totalCopied += n;
                listener.onFileProgress(source.getName(), totalCopied, size);
                n = fis.read(buffer);
                if (n == -1) {
                    return;
                }
            }
        }

        // Reached only when hasCancelled() ended the loop; both streams are already closed and the
        // destination keeps what was written.
        throw new CancelledDownloadException();
    }
}
