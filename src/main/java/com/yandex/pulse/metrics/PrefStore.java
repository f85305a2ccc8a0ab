/*
 * Keeps one ReportEnvelope in memory, loaded lazily from a file in the given directory, and writes
 * it back whole. Each save or flush serializes the data at once and takes the next version number.
 * writeVersion drops a write older than the last one written, so a queued save that runs after a
 * later flush cannot overwrite it. Writes go to a .tmp file, which is then renamed over the
 * target.
 */
package com.yandex.pulse.metrics;

import com.google.protobuf.nano.MessageNano;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executor;

/**
 * persistent app data of the metrics, one {@link ReportProtos.ReportEnvelope} kept in a file;
 * {@link #save()} writes on the executor, {@link #flush()} writes at once.
 */
class PrefStore {
    private static final String FILE_NAME = "pulse_prefs";

    private final File file;
    private final Executor executor;
    private ReportProtos.ReportEnvelope data;
    private long version;
    private long writtenVersion;

    PrefStore(File dir, Executor executor) {
        this.file = new File(dir, FILE_NAME);
        this.executor = executor;
    }

    ReportProtos.ReportEnvelope getData() {
        // The first call reads the file; a missing or unreadable file yields an empty envelope.
        if (data == null) {
            data = load();
        }
        return data;
    }

    void save() {
        // Serialized now on the caller's thread, so later changes to the data do not reach this
        // queued write.
        final byte[] bytes = MessageNano.toByteArray(getData());
        final long v = ++version;
        executor.execute(() -> writeVersion(bytes, v));
    }

    void flush() {
        writeVersion(MessageNano.toByteArray(getData()), ++version);
    }

    private synchronized void writeVersion(byte[] bytes, long v) {
        if (v < writtenVersion) {
            return;
        }
        writtenVersion = v;
        write(bytes);
    }

    private ReportProtos.ReportEnvelope load() {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return ReportProtos.ReportEnvelope.parseFrom(out.toByteArray());
        } catch (IOException e) {
            return new ReportProtos.ReportEnvelope();
        }
    }

    private synchronized void write(byte[] bytes) {
        File tmp = new File(file.getPath() + ".tmp");
        try (FileOutputStream out = new FileOutputStream(tmp)) {
            out.write(bytes);
        } catch (IOException e) {
            // When the temporary file cannot be written, the previous file stays as it was.
            tmp.delete();
            return;
        }
        tmp.renameTo(file);
    }
}
