/*
 * Applies a mark-offline request. A reset wipes every offline mark, every queued SYNC download and
 * every FILE_INDEX row; otherwise each path is marked or unmarked. Marking records stats, sets the
 * mark in DiskDatabase and reports progress. Unmarking drops queued downloads and index rows under
 * the path, then deletes or touches the local copy. After either branch, execute refreshes
 * progress, announces a content change on "disk", posts Confirmed events, refreshes the
 * registrator, and queues an offline sync command and then a download command.
 */
package ru.yandex.blackwolf.offline;

import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.DiskFileItem;
import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.Storage;
import ru.yandex.blackwolf.download.DownloadCommandRequest;
import ru.yandex.blackwolf.download.DownloadQueueItem;
import ru.yandex.blackwolf.download.DownloadQueueManager;
import ru.yandex.blackwolf.events.Events.Confirmed;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.notifications.PushRegistrator;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.replication.ContentOperations;
import ru.yandex.blackwolf.service.Command;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.util.CollectionUtils2;
import ru.yandex.util.FilePath;

public class MarkOfflineCommandHandler
        implements Command<MarkOfflineCommandRequest> {

    private final DiskDatabase fileProvider;
    private final PushRegistrator notifier;
    private final Storage storage;
    private final OfflineDirsTable indexStorage;
    private final DownloadQueueManager downloadManager;
    private final OfflineProgressListener syncController;
    private final RequestListener commandQueue;
    private final EventSink settings;
    private final ContentOperations replicationManager;
    private final AnalyticsAgent statsTracker;

    @Inject
    public MarkOfflineCommandHandler(DiskDatabase fileProvider,
                                     PushRegistrator notifier,
                                     Storage storage,
                                     OfflineDirsTable indexStorage,
                                     DownloadQueueManager downloadManager,
                                     OfflineProgressListener syncController,
                                     RequestListener commandQueue,
                                     EventSink settings,
                                     ContentOperations replicationManager,
                                     AnalyticsAgent statsTracker) {
        this.fileProvider = fileProvider;
        this.notifier = notifier;
        this.storage = storage;
        this.indexStorage = indexStorage;
        this.downloadManager = downloadManager;
        this.syncController = syncController;
        this.commandQueue = commandQueue;
        this.settings = settings;
        this.replicationManager = replicationManager;
        this.statsTracker = statsTracker;
    }

    /**
     * Clears marks, SYNC queue items and the whole index at once, so a reset request never has its
     * paths read.
     */
    private void resetOffline() {
        fileProvider.clearOfflineMarks();
        downloadManager.removeByType(DownloadQueueItem.Type.SYNC);
        indexStorage.deleteAll();
    }

    private void trackAddFile(DiskFileItem fileMetadata) {
        statsTracker.sendEventParams("offline_add_item", CollectionUtils2.mapOf(
                "type", "file",
                "size", fileMetadata.getSize()
        ));
    }

    /**
     * A directory's size comes from DiskDatabase.getSize for the path, while a file's size comes
     * from the item itself.
     */
    private void trackAddDirectory(FilePath path) {
        statsTracker.sendEventParams("offline_add_item", CollectionUtils2.mapOf(
                "type", "directory",
                "size", fileProvider.getSize(path)
        ));
    }

    @Override
    public void execute(MarkOfflineCommandRequest request) {
        boolean reset = request.isReset();
        // Parent paths of the requested items; because this is a set, two paths that share a
        // parent yield one Confirmed event for it.
        Set<String> updated = new HashSet<>();
        if (reset) {
            resetOffline();
            // A reset posts one forced Confirmed without a name, and updated stays empty, so the
            // loop below posts nothing more.
            settings.post(new Confirmed().setForced(true));
        } else {
            boolean mark = request.isMarked();
            boolean doDelete = request.isDeleteFromCache();
            for (String p : request.getPaths()) {
                FilePath path = new FilePath(p);
                if (DebugFlags.DEBUG) {
                    AppLog.verbose("MarkOfflineCommand", "mark file `" + p + "`");
                }
                markFile(path, mark, doDelete);
                // The parent is added even when markFile returned early for a missing or already
                // marked item.
                updated.add(path.getParentPath());
            }
        }
        syncController.refresh();
        replicationManager.notifyChange("disk", null, false);
        for (String p : updated) {
            // Posts one forced Confirmed event per distinct parent path, named with that path.
            settings.post(((Confirmed) new Confirmed().setForced(true)).setName(p));
        }
        notifier.refresh();
        commandQueue.onRequest(new OfflineSyncCommandRequest());
        commandQueue.onRequest(new DownloadCommandRequest());
    }

    /**
     * Returns early when the item is unknown, or when marking an item that is already MARKED.
     * Unmarking goes ahead whatever the item's current mark is.
     */
    public void markFile(FilePath path, boolean marked, boolean removeLocalFiles) {
        DiskFileItem item = fileProvider.findItem(path);
        if (item == null || (marked && item.getOfflineMark() == FileItem.OfflineMark.MARKED)) {
            return;
        }

        // Stats are sent only for a new mark, and before the mark itself is written.
        if (marked) {
            if (item.isDirectory()) {
                trackAddDirectory(path);
            } else {
                trackAddFile(item);
            }
        }
        fileProvider.setOfflineMarked(path, marked);

        // For a directory, the mark is also applied through markDirectory and syncParents. When
        // marking, the local etag is first set to "SYNCING".
        if (item.isDirectory()) {
            if (marked) {
                fileProvider.updateEtagLocal(path, "SYNCING");
            }
            fileProvider.markDirectory(path, marked);
            fileProvider.syncParents(path);
        }
        if (!marked) {
            // Unmarking cancels queued downloads under the path and drops the index rows that the
            // child-path selection matches. It then either deletes the local copy or only touches
            // it, chosen by removeLocalFiles.
            downloadManager.removePathItems(path, true);
            indexStorage.removeDir(path.getPath());
            if (removeLocalFiles) {
                storage.deleteFileOrFolder(path.getPath());
            } else {
                storage.touchAsync(path.getPath());
            }
        } else {
            // Only marking reports progress, and it passes the item as it was read before the mark
            // changed.
            syncController.notifyProgress(item);
        }
    }

}
