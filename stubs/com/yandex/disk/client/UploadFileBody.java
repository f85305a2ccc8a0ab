/*
 * Stand-in for the upload body of the maker's WebDAV client library (not served; the source names it
 * com.yandex.disk.client.e_2). Written from its callers (ru.yandex.blackwolf remote/webdav/
 * ContentDispositionInterceptor, remote/logging/RequestLoggingInterceptor, TransportClient.upload): the
 * file sent by a PUT, its length and shooting time, reporting progress as it is written.
 */
package com.yandex.disk.client;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class UploadFileBody extends RequestBody {

    /** Thrown from writeTo when the listener asks to stop. */
    static class CancelledException extends IOException {
    }

    private final File file;
    private final long etime;
    private final ProgressListener listener;

    public UploadFileBody(File file, long etime, ProgressListener listener) {
        this.file = file;
        this.etime = etime;
        this.listener = listener;
    }

    public File getFile() {
        return file;
    }

    /** The shooting time the upload was given, else the file's last-modified time. */
    public long getEtime() {
        return etime > 0 ? etime : file.lastModified();
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse("application/octet-stream");
    }

    @Override
    public long contentLength() {
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long total = contentLength();
        long written = 0;
        try (Source source = Okio.source(file)) {
            long n;
            while ((n = source.read(sink.buffer(), 8192)) != -1) {
                sink.emitCompleteSegments();
                written += n;
                if (listener != null) {
                    if (listener.hasCancelled()) {
                        throw new CancelledException();
                    }
                    listener.updateProgress(written, total);
                }
            }
        }
    }
}
