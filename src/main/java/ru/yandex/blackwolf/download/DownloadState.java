/*
 * Holds the state of the running download: its id, the latest per-file progress, the item type, a
 * completed flag and a stored name error. Each lifecycle call updates those fields and forwards to
 * DownloadNotifier, with the current id attached. Until setDownloadId is called, every
 * notification carries -1.
 */
package ru.yandex.blackwolf.download;

import android.content.Context;

import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

import ru.yandex.blackwolf.FileTransferProgress;
import ru.yandex.blackwolf.app.LocatorHelper;

@Singleton
public class DownloadState {

    private final DownloadNotifier notifier;
    private long downloadId = -1;
    private FileTransferProgress progress;
    private boolean completed;
    /**
     * Kept until the next reset, which updateProgress and resetAndStart both perform.
     */
    private StorageNameException error;
    private DownloadQueueItem.Type type;


    @Inject
    public DownloadState(DownloadNotifier notifier) {
        this.notifier = notifier;
    }


    public static synchronized DownloadState getInstance(Context context) {
        return LocatorHelper.get(context, DownloadState.class);
    }

    private void clearProgress() {
        progress = null;
    }

    private void markCompleted() {
        completed = true;
    }

    public void completeDownload() {

        clearProgress();
        notifier.notifyFinished(downloadId);
    }
    public void setDownloadId(long dId) {
        this.downloadId = dId;
    }

    public void notifyFailed(IOException e) {
        notifier.notifyError(this.downloadId, e);
    }
    public void onItemStarted(DownloadQueueItem queueItem) {
        // After this, getProgress returns null until the next updateProgress; the start event
        // reaches the sink a second later.
        clearProgress();
        notifier.notifyStart();
    }

    public void updateProgress(DownloadQueueItem queueItem, long l1, long l2, long l3, long l4) {

        // l1 and l2 form the per-file progress, while l3 and l4 go to the notifier;
        // DownloadProgressCallback passes the overall loaded and total bytes there.
        progress = new FileTransferProgress(queueItem.getSource(), queueItem.getDestination(), l1, l2);
        type = queueItem.getType();

        // Any progress clears a previous cancellation flag and error.
        reset();
        notifier.notifyProgress(progress, downloadId, l3, l4);
    }

    public void failWithError(StorageNameException nameException) {
        // Notifies with the paused status before storing the error.
        notifier.notifyPaused(downloadId);
        error = nameException;
    }

    public void updateStatus(boolean isStatusVal) {
        notifier.notifyStatus(downloadId, isStatusVal);
    }

    public void cancelDownload() {

        // completed is set only here and cleared only by reset.
        markCompleted();
        notifier.notifyCancelled(downloadId);
    }

    public void markQueued() {
        notifier.notifyQueued(downloadId);
    }

    public boolean isCompleted() {
        return completed;
    }

    public void reset() {

        completed = false;
        error = null;
    }

    public FileTransferProgress getProgress() {
        return progress;
    }

    public void pauseDownload() {
        clearProgress();
        notifier.notifyPaused(downloadId);
    }

    public void resetAndStart() {

        reset();
        notifier.notifyStart();
    }

    public StorageNameException getError() {
        return error;
    }

    public DownloadQueueItem.Type getType() {
        return type;
    }
}
