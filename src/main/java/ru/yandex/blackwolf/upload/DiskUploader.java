package ru.yandex.blackwolf.upload;

import javax.inject.Inject;
import javax.inject.Singleton;

import ru.yandex.blackwolf.service.RequestListener;

/**
 * Starts upload sessions (UploadCommand) and holds the state of the running one: whether it runs,
 * whether the queue changed under it, and the size left over when the disk limit stopped it.
 */
@Singleton
public class DiskUploader {
    /** UploadCommand waits on this monitor between retries; a queue change wakes it. */
    public final Object lock = new Object();

    private final RequestListener commandStarter;
    private volatile boolean running;
    private volatile boolean queueChanged;
    private volatile long bytesToUpload;
    private boolean sessionRequested;

    @Inject
    public DiskUploader(RequestListener commandStarter) {
        this.commandStarter = commandStarter;
    }

    /** Starts a session unless one runs; a request while one runs starts another once it ends. */
    public synchronized void startUploading() {
        if (!running) {
            restartSession();
        } else {
            sessionRequested = true;
        }
    }

    public void processQueue() {
        startUploading();
    }

    public void restartSession() {
        commandStarter.onRequest(new UploadCommandRequest());
    }

    public void onQueueChanged() {
        queueChanged = true;
        refresh();
    }

    /** Wakes a session that waits between retries. */
    public void refresh() {
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    /** A new session reads the whole queue, so earlier changes are taken in. */
    public void begin() {
        queueChanged = false;
    }

    /** The session is active: a limit left over from the last one no longer holds. */
    public void activate() {
        bytesToUpload = 0L;
    }

    public void reset() {
        bytesToUpload = 0L;
        queueChanged = false;
        refresh();
    }

    /** True while the queue changed under the running session, so its order is checked again. */
    public boolean isQueueChanged() {
        return queueChanged;
    }

    /** True when the last session stopped at the disk limit with bytes left to upload. */
    public boolean isDiskFull() {
        return bytesToUpload > 0L;
    }

    public void setBytesToUpload(long bytesToUpload) {
        this.bytesToUpload = bytesToUpload;
    }

    public synchronized void setRunning(boolean running) {
        this.running = running;
        if (!running && sessionRequested) {
            sessionRequested = false;
            restartSession();
        }
    }
}
