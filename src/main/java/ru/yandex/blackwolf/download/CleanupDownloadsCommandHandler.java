/*
 * Command handler that acts on DownloadQueueManager when a CleanupDownloadsCommandRequest is
 * executed; the request declares no fields.
 */
package ru.yandex.blackwolf.download;

import javax.inject.Inject;

import ru.yandex.blackwolf.service.Command;

/**
 * Удаляет из очереди загрузок все загрузки, кроме синхронизационных.
 */
public class CleanupDownloadsCommandHandler implements Command<CleanupDownloadsCommandRequest> {

    private final DownloadQueueManager queue;

    @Inject
    public CleanupDownloadsCommandHandler(DownloadQueueManager queue) {
        this.queue = queue;
    }

    @Override
    public void execute(CleanupDownloadsCommandRequest request) {
        // Four separate removeByType calls; SYNC and NONE are never passed, so those items stay
        // queued, and any type later added to DownloadQueueItem.Type is kept unless listed here.
        queue.removeByType(DownloadQueueItem.Type.UI);
        queue.removeByType(DownloadQueueItem.Type.PUBLIC_FILE);
        queue.removeByType(DownloadQueueItem.Type.PUBLIC_DIR);
        queue.removeByType(DownloadQueueItem.Type.AUDIO);
    }

}
