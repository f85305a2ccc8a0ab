/*
 * Serves a file download request from the local cache or by queuing a new download. execute stores
 * the request's path and size in fields that the free-space and cache checks then read, so those
 * helpers depend on execute setting them first. A cached copy is used only if it exists on disk
 * and has a database row whose local and remote ETags match, or that is offline-marked while the
 * device is offline. An invalid copy is deleted. Otherwise the download is queued if there is
 * room, and each outcome is announced on the event bus.
 */
package ru.yandex.blackwolf.commonactions;

import java.io.File;

import javax.inject.Inject;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.BuildFlags;
import ru.yandex.blackwolf.DiskFileItem;
import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.Storage;
import ru.yandex.blackwolf.connectivity.NetworkState;
import ru.yandex.blackwolf.download.DownloadQueueItem;
import ru.yandex.blackwolf.download.DownloadQueueManager;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.provider.DiskItemCursor;
import ru.yandex.blackwolf.service.Command;
import ru.yandex.util.FilePath;

public class StartDownloadFileCommand implements Command<StartDownloadFileCommandRequest> {
    private final Storage storage;
    private final DownloadQueueManager downloadQueue;
    private final EventSink eventBus;
    private final DiskDatabase fileItems;
    private final NetworkState connectivity;

    /**
     * Per-request state written by execute and read by the private helpers; each execute call
     * overwrites it.
     */
    private String fileName;
    private long fileSize;

    @Inject
    public StartDownloadFileCommand(Storage storage, DownloadQueueManager downloadQueue, EventSink eventBus,
                                    DiskDatabase fileItems, NetworkState connectivity) {
        this.storage = storage;
        this.downloadQueue = downloadQueue;
        this.eventBus = eventBus;
        this.fileItems = fileItems;
        this.connectivity = connectivity;
    }

    /**
     * With too little space it posts DownloadFinished and queues nothing. Otherwise it queues the
     * item under a fresh id, and DownloadStarted carries that id and the local path.
     */
    private void startDownload(StartDownloadFileCommandRequest request, String path) {
        if (!hasFreeSpace()) {
            eventBus.post(new Events.DownloadFinished(request));
        } else {
            long queueItemId = downloadQueue.nextId();
            downloadQueue.addItemWithoutPath(request.getType(), new FilePath(fileName),
                    null, queueItemId, fileSize);
            eventBus.post(new Events.DownloadStarted(queueItemId, request, path));
        }
    }

    /**
     * No matching row returns false but keeps the file. A row that fails both the offline check
     * and the ETag check makes the method delete the cached file and return false.
     */
    private boolean isCachedFileValid() {
        boolean result = false;
        try (DiskItemCursor cursor = fileItems.queryByParentName(FilePath.fromString(fileName))) {
            if (cursor.moveToFirst()) {
                // The offline mark is checked first, so an offline-marked file with different
                // ETags stays valid as long as there is no connection.
                result = isOfflineMarked(cursor) || cursor.getETagLocal().equals(cursor.getETag());
                if (!result) {
                    if (BuildFlags.DEBUG) {
                        AppLog.warning("StartDownloadFileCmd", "invalid cached file for " + fileName);
                    }
                    storage.deleteFileOrFolder(fileName);
                }
            } else {
                if (BuildFlags.DEBUG) {
                    AppLog.warning("StartDownloadFileCmd", "items not found for cached file for " + fileName);
                }
            }
        }
        return result;
    }

    /**
     * Both conditions are needed: a marked file is still checked by ETag while the device is
     * connected.
     */
    private boolean isOfflineMarked(DiskFileItem localResource) {
        return localResource.getOfflineMark() != FileItem.OfflineMark.NOT_MARKED &&
                !connectivity.isConnected();
    }

    /**
     * Example: a 500-byte file with ensureFreeSpace returning 300 gives false; a return of 500 or
     * more gives true.
     */
    private boolean hasFreeSpace() {
        long filesSize = this.fileSize;
        long freeSpaceLimited = storage.ensureFreeSpace(filesSize);
        if (BuildFlags.DEBUG) {
            AppLog.verbose("StartDownloadFileCmd", "freeSpaceLimited = " + freeSpaceLimited);
        }
        if (freeSpaceLimited < filesSize) {
            if (BuildFlags.DEBUG) {
                AppLog.verbose("StartDownloadFileCmd", "freeSpaceLimited = "
                        + freeSpaceLimited + " < item.getFilesSize() = " + filesSize);
            }
            return false;
        }
        return true;
    }

    @Override
    public void execute(StartDownloadFileCommandRequest request) {
        String cachePath = storage.getCachePath();
        this.fileName = request.getPath();
        this.fileSize = request.getSize();
        // Plain concatenation: no separator is added between the cache path and the request path.
        String dest = cachePath + this.fileName;

        if (BuildFlags.DEBUG) {
            AppLog.debug("StartDownloadFileCmd",
                    "trying to download " + this.fileName + " to " + dest);
        }
        // Queued audio items are removed before the cache check, so this happens even when the
        // request is then served from cache.
        if (request.getType() == DownloadQueueItem.Type.AUDIO) {
            downloadQueue.removeByType(DownloadQueueItem.Type.AUDIO);
        }
        // The database lookup runs only when the file exists, so a missing file skips both the
        // check and the deletion.
        if (new File(dest).exists() && isCachedFileValid()) {
            eventBus.post(new Events.DownloadSaved(request, dest));
        } else {
            startDownload(request, dest);
        }
    }
}
