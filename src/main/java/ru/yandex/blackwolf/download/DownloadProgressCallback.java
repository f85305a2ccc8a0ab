package ru.yandex.blackwolf.download;

import ru.yandex.blackwolf.ProgressValues;
import ru.yandex.blackwolf.stats.AnalyticsAgent;

/**
 * Passes transfer progress to DownloadState and tells the transfer to stop once the item is no
 * longer current or sync is blocked.
 */
class DownloadProgressCallback extends TransferProgressListener {

    private final DownloadQueueManager queue;
    private final DownloadQueueItem item;
    private final com.yandex.disk.syns.g syncSettings;
    private final ProgressValues initialValues;
    private final ProgressValues currentValues;
    private final DownloadState downloadState;
    private boolean finished;
    private ProgressValues lastValues;
    private AnalyticsAgent offlineStats;

    public DownloadProgressCallback(DownloadQueueManager queue, DownloadQueueItem item, ProgressValues initialValues,
                                    ProgressValues currentValues, DownloadState downloadState,
                                    com.yandex.disk.syns.g syncSettings) {
        this.queue = queue;
        this.item = item;
        this.initialValues = initialValues;
        this.currentValues = currentValues;
        this.downloadState = downloadState;
        lastValues = currentValues;
        this.syncSettings = syncSettings;
    }

    // A sync download stops when the sync settings no longer allow it
    public static boolean isSyncBlocked(DownloadQueueItem item, com.yandex.disk.syns.g syncSettings) {
        return item.getType() == DownloadQueueItem.Type.SYNC && !syncSettings.b();
    }

    public ProgressValues getLastValues() {
        return lastValues;
    }

    public void onProgress(long loadedSize, long contentLength) {
        // Converts the progress of this transfer into progress of the whole task. Example: initial
        // 500 loaded, current 300 and loadedSize 50 give 250.
        long loadedBytes = initialValues.getLoaded() - currentValues.getLoaded() + loadedSize;
        long totalBytes = initialValues.getTotal();
        lastValues = new ProgressValues(loadedSize, contentLength);
        downloadState.updateProgress(item, loadedSize, contentLength, loadedBytes, totalBytes);
        // Marks that at least one progress callback arrived.
        finished = true;
        // The offline analytics event is sent at most once per callback and only when progress
        // first arrives.
        if (offlineStats != null) {
            offlineStats.track("DOWNLOAD_OFFLINE");
            offlineStats = null;
        }
    }

    @Override
    public void onFileProgress(String path, long loadedSize, long contentLength) {
        onProgress(loadedSize, contentLength);
    }

    public void setOfflineStats(AnalyticsAgent offlineStats) {
        this.offlineStats = offlineStats;
    }

    @Override
    public boolean hasCancelled() {
        // Checked during the transfer, so removing the item from the queue or changing sync
        // settings stops the download.
        return !queue.isCurrent(item) || isSyncBlocked(item, syncSettings);
    }

    public boolean isFinished() {
        return finished;
    }

}
