/*
 * Turns per-file byte counts from a transfer into events on the event sink, keeping a running
 * total across callbacks and counter restarts. onFileProgress works out how many new bytes each
 * callback represents and adds them to doneBytes. It then posts a progress event, or a Retrying
 * event once doneBytes equals the total given to setTotalBytes.
 */
package ru.yandex.blackwolf.download;

import ru.yandex.blackwolf.FileTransferProgress;
import ru.yandex.blackwolf.ProgressValues;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.events.EventSink;

public class FileProgressListener extends TransferProgressListener {

    private final String fileName;
    private long totalBytes;
    private long doneBytes;
    private long lastBytes;
    private final EventSink eventBus;

    public FileProgressListener(String fileName, EventSink eventBus) {
        this.fileName = fileName;
        this.eventBus = eventBus;
    }

    private void postProgress(String path, long transferred, long transferredBatch) {
        if (this.doneBytes == this.totalBytes) {
            this.eventBus.post(new Events.Retrying());
            return;
        }
        this.eventBus.post(new Events.TransferProgress()
                .setProgress(new FileTransferProgress(path, this.fileName, transferred, transferredBatch))
                .setValues(new ProgressValues(this.doneBytes, this.totalBytes)));
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    @Override
    public void onFileProgress(String path, long transferred, long delta) {
        long progressDelta;
        // If the new count is not above the previous one, or the previous one exceeds the running
        // total, the counter is treated as restarted and the whole value counts; e.g. last 300 and
        // transferred 500 adds 200, while last 500 and transferred 100 adds 100.
        if (this.lastBytes > this.doneBytes || this.lastBytes >= transferred) {
            progressDelta = transferred;
        } else {
            progressDelta = transferred - this.lastBytes;
        }
        this.doneBytes += progressDelta;
        postProgress(path, transferred, delta);
        this.lastBytes = transferred;
    }

    @Override
    public boolean hasCancelled() {
        return false;
    }
}
