/*
 * Wraps an upstream DataSource for a file that may still be downloading, so reads block until the
 * download has produced enough bytes. open registers the instance for download events and opens
 * upstream, and close unregisters it and resets the counters. The TransferProgress and Queued
 * events with a timestamp equal to taskId raise availableBytes, publish a percentage to
 * PlayerProgress and wake waiting readers. A matching TransferResult with count 1 cancels the
 * source. A taskId of 0 marks the whole range as available as soon as it opens.
 */
package ru.yandex.blackwolf.audio;

import com.google.android.exoplayer.upstream.DataSource;
import com.google.android.exoplayer.upstream.DataSpec;
import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.google.common.eventbus.Subscribe;

import java.io.IOException;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.FileTransferProgress;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.events.Subscriber2;
import ru.yandex.blackwolf.strictmode.StrictModeController;
import ru.yandex.blackwolf.util.Preconditions2;

@AutoFactory
public class LengthAwareDataSource implements DataSource, Subscriber2 {
    private final StrictModeController taskExecutor;
    private final EventRegistrar downloadRegistry;
    private final long taskId;

    /**
     * Bytes returned since open, counted only until contentLength is reached.
     */
    private volatile long bytesRead;
    /**
     * Start position of the current DataSpec. availableBytes is an absolute file position, so
     * waits compare it against offset plus bytes wanted.
     */
    private volatile long offset;
    private volatile long availableBytes;
    /**
     * These fields are volatile because event handlers write them while the reading thread reads
     * them outside the lock.
     */
    private volatile long contentLength;
    private volatile boolean canceled;
    private volatile boolean closed;
    private final DataSource upstream;

    public LengthAwareDataSource(@Provided StrictModeController taskExecutor, EventRegistrar downloadRegistry, DataSource upstream, long taskId) {
        if (DebugFlags.enabled) AppLog.verbose("LengthAwareDataSource", "create: " + taskId);
        this.downloadRegistry = downloadRegistry;
        this.upstream = upstream;
        this.taskExecutor = taskExecutor;
        this.taskId = taskId;
        bytesRead = 0;
    }

    /**
     * Waits while the downloaded end lies before offset plus length. It stops early on cancel, on
     * close, or on interrupt, which restores the interrupt flag and leaves the wait without
     * throwing. After the loop a cancel turns into an IOException.
     */
    private synchronized void awaitAvailable(final long length) throws IOException {
        while (availableBytes < offset + length && !isCanceled() && !closed) {
            try {
                if (DebugFlags.enabled) AppLog.verbose("LengthAwareDataSource", "waiting for: " + length + ", offset: " + offset + ", having: " + availableBytes);
                wait();
                if (DebugFlags.enabled) AppLog.verbose("LengthAwareDataSource", "finished await for " + length);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                if (DebugFlags.enabled) AppLog.verbose("LengthAwareDataSource", "interrupted await");
                break;
            }
        }
        throwIfCanceled();
    }

    private Long openUpstream(final DataSpec dataSpec) throws IOException {
        return upstream.open(dataSpec);
    }

    /**
     * Progress is newLength over contentLength plus offset. With offset 0, contentLength 1000 and
     * 250 loaded, it reports 25. An end of 0 reports 100. notifyAll wakes any reader blocked in
     * awaitAvailable.
     */
    private synchronized void setAvailableBytes(long newLength) {
        if (DebugFlags.enabled) AppLog.debug("LengthAwareDataSource", "new length: " + newLength);
        this.availableBytes = newLength;

        final long end = contentLength + offset;
        PlayerProgress.getInstance().getSubject().onNext(end == 0 ? 100 : (int) ((float) newLength / (float) end * 100.0f));
        
        notifyAll();
    }

    private boolean isCanceled() {
        return canceled;
    }

    private void throwIfCanceled() throws IOException {
        if (isCanceled()) {
            throw new IOException();
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        if (contentLength > bytesRead) {
            throwIfCanceled();
            long readEnd = bytesRead + Math.min(readLength, contentLength - bytesRead);
            if (this.offset + readEnd > availableBytes) {
                awaitAvailable(readEnd);
            }
        }

        // This local shadows the field. The field is updated below only for real data, since -1
        // means end of input.
        int bytesRead = upstream.read(buffer, offset, readLength);

        if (bytesRead != -1 && contentLength > this.bytesRead) {
            this.bytesRead += bytesRead;
        }

        return bytesRead;
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        if (DebugFlags.enabled) AppLog.verbose("LengthAwareDataSource", "open: " + dataSpec);
        downloadRegistry.register(this);
        closed = false;
        contentLength = Preconditions2.checkNotNull(taskExecutor.callThrowing(() -> openUpstream(dataSpec)));

        // A non-positive length is not served. An IllegalStateException is thrown instead.
        if (contentLength <= 0) {
            AppLog.debug("LengthAwareDataSource", "using HACK for awaiting of not yet downloaded");
            long start = System.currentTimeMillis();
            throw new IllegalStateException("restart hack, was awaiting " + (System.currentTimeMillis() - start) + " ms");
        } else {
            offset = dataSpec.position;

            if (DebugFlags.enabled) {
                String initialOffset = "initial offset: " + offset;
                AppLog.verbose("LengthAwareDataSource", "opened length: " + contentLength + ", " + initialOffset);
            }

            // Task 0 has no download to follow, so the full requested range counts as present and
            // progress jumps to 100.
            if (taskId == 0L) {
                availableBytes = contentLength + offset;
                PlayerProgress.getInstance().getSubject().onNext(100);
            }

            return contentLength;
        }
    }

    @Override
    public void close() throws IOException {
        downloadRegistry.unregister(this);
        closed = true;
        upstream.close();
        if (DebugFlags.enabled) AppLog.verbose("LengthAwareDataSource", "closed, read " + bytesRead + " of " + contentLength + ", (available: " + availableBytes + ", offset: " + offset + ")");
        if (contentLength <= 0) {
            AppLog.warning("LengthAwareDataSource", "closed w/o reading content");
        }
        bytesRead = 0;
        contentLength = 0;
        offset = 0;
    }

    @Subscribe
    public void on(Events.TransferResult event) {
        // Events are matched by their timestamp against taskId; DownloadNotifier posts a
        // cancellation as a result with count 1.
        if (event.getTimestamp() == taskId && event.getCount() == 1) {
            if (DebugFlags.enabled) AppLog.verbose("LengthAwareDataSource", "DownloadTaskCanceled: " + contentLength);
            // Followed by notifyAll, so a blocked reader sees the cancel at once.
            canceled = true;
            synchronized (this) {
                notifyAll();
            }
        }
    }

    @Subscribe
    public void on(Events.Queued event) {
        // The download has finished, so the whole opened range, offset plus contentLength, becomes
        // available.
        if (event.getTimestamp() == taskId) {
            if (DebugFlags.enabled) AppLog.verbose("LengthAwareDataSource", "DownloadTaskFinished: " + contentLength + ", " + offset);
            setAvailableBytes(contentLength + offset);
        }
    }

    @Subscribe
    public void on(Events.TransferProgress event) {
        // The loaded count is taken as the absolute number of bytes present in the file.
        if (event.getTimestamp() == taskId) {
            FileTransferProgress progress = event.getProgress();
            if (DebugFlags.enabled) AppLog.verbose("LengthAwareDataSource", "FileDownloadProgressed: " + progress.getLoaded() + "/" + progress.getTotal() + ", " + contentLength);
            setAvailableBytes(progress.getLoaded());
        }
    }
}
