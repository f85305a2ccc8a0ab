/*
 * Queues a download for each remote file reported by a sync, unless the download queue has already
 * completed its path. For each queued file it also refreshes the parent folder's records in the
 * database and logs an analytics event tagged with syncTag. Created, changed and not-changed
 * callbacks all go through handleSyncEvent; the not-changed callback first checks the etag and
 * whether the local copy exists. State is kept across the callbacks of one listener: hasDownloaded
 * makes onSyncFinished send a DownloadCommandRequest, and lastParent skips repeated database calls
 * for consecutive files in the same folder.
 */
package ru.yandex.blackwolf.offline;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.yandex.disk.syns.ItemSnapshot;
import com.yandex.disk.syns.SyncListener;

import java.util.HashMap;
import java.util.Map;

import ru.yandex.blackwolf.Storage;
import ru.yandex.blackwolf.download.DownloadCommandRequest;
import ru.yandex.blackwolf.download.DownloadQueueItem;
import ru.yandex.blackwolf.download.DownloadQueueManager;
import ru.yandex.blackwolf.fetchfilelist.OfflineFileEntry;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.util.FilePath;

/**
 * Ставит файл в очередь на загрузку при его изменении 
 *
 */
@AutoFactory
public class OfflineFileListener extends SyncListener.Adapter<OfflineFileEntry> {

    private final DownloadQueueManager downloadManager;
    private final DiskDatabase database;

    private final Storage storage;
    private final RequestListener downloadService;
    private final AnalyticsAgent statsReporter;
    /**
     * Event name passed to statsReporter.logEvent; callers pass distinct values such as
     * offline_files_syncer_file_queued, so events can be told apart by source.
     */
    private final String syncTag;

    // Нужно для того, чтобы не дёргать DownloadService, если файлы не изменились
    private boolean hasDownloaded;

    /**
     * Предыдущая папка, которая сохранялась в базу. Используется для того,
     * чтобы не спамить запросами по базе, если все файлы лежат в одной папке.
     */
    private FilePath lastParent;

    public OfflineFileListener(@Provided DownloadQueueManager downloadManager,
            @Provided DiskDatabase database, @Provided Storage storage, 
            @Provided RequestListener downloadService, @Provided AnalyticsAgent statsReporter, String syncTag) {
        this.downloadManager = downloadManager;
        this.database = database;

        this.storage = storage;
        this.downloadService = downloadService;
        this.statsReporter = statsReporter;
        this.syncTag = syncTag;
    }
    
    /**
     * A file whose path the download manager reports as completed is skipped entirely: it gets no
     * queue entry, no folder update and no event. Otherwise the steps run in the order queue,
     * parent, report.
     */
    private void handleSyncEvent(ItemSnapshot remoteEntry, String reason, Map<String, Object> extra) {
        // проверка можно ли и нужно ли скачивать файл
        FilePath path = new FilePath(remoteEntry.getPath());
        
        if (!downloadManager.hasCompletedPath(path)) {
            queueDownload(remoteEntry, path);
            updateLastParent(path);
            reportEvent(remoteEntry, reason, extra);
        }
    }
    
    private void queueDownload(ItemSnapshot remoteEntry, FilePath path) {
        // Takes a new id from the manager and adds a SYNC-type item for the path, sized by the
        // remote snapshot; setting hasDownloaded here is what later triggers the download command.
        long id = downloadManager.nextId();
        downloadManager.addItemWithoutPath(DownloadQueueItem.Type.SYNC, path, null, id, remoteEntry.getSize());
        hasDownloaded = true;
    }
    
    private void updateLastParent(FilePath path) {
        FilePath parent = path.getParent();
        // Database calls happen only when the parent changes: for files a/x, a/y, b/z, syncParents
        // and onDirectoryFinished run once for a and once for b. A null parent leaves lastParent
        // unchanged.
        if (parent != null && !parent.equals(lastParent)) {
            lastParent = path.getParent();
            database.syncParents(lastParent);
            database.onDirectoryFinished(lastParent);
        }
    }
    
    private void reportEvent(ItemSnapshot remoteEntry, String reason, Map<String, Object> extra) {
        Map<String, Object> params;
        // extra is copied so the caller's map is left untouched; reason, remoteEtag and remotePath
        // are put afterwards and override any keys of the same name in extra.
        if (extra != null) {
            params = new HashMap<>(extra);
        } else {
            params = new HashMap<>();
        }
        params.put("reason", reason);
        params.put("remoteEtag", remoteEntry.getEtag());
        params.put("remotePath", remoteEntry.getPath());
        statsReporter.logEvent(syncTag, params);
    }
    
    @Override
    public void onFileCreated(ItemSnapshot remoteEntry) {
        handleSyncEvent(remoteEntry, "file_created", null);
    }

    @Override
    public void onFileChanged(OfflineFileEntry localEntry, ItemSnapshot remoteEntry) {
        handleSyncEvent(remoteEntry, "file_changed", null);
    }
    
    @Override
    public void onFileNotChanged(OfflineFileEntry localEntry, ItemSnapshot remoteEntry) {
        // проверка можно ли и нужно ли скачивать файл
        boolean etagChanged = !remoteEntry.getEtag().equals(localEntry.getEtag());
        boolean fileNotExistsLocally = !storage.existsInStorage(localEntry.getPath());
        // The file is queued again when the etags differ or the local copy is missing. For
        // example, equal etags and an absent file give extra {etagChanged=false,
        // fileNotExistsLocally=true}, with no localEtag.
        if (etagChanged || fileNotExistsLocally) {
            Map<String, Object> extra = new HashMap<>();
            extra.put("etagChanged", etagChanged);
            if (etagChanged) {
                extra.put("localEtag", localEntry.getEtag());
            }
            extra.put("fileNotExistsLocally", fileNotExistsLocally);
            handleSyncEvent(remoteEntry, "file_not_changed", extra);
        }
    }

    @Override
    public void onSyncFinished() {
        // At most one command per sync, and none if no file was queued.
        if (hasDownloaded) {
            downloadService.onRequest(new DownloadCommandRequest());
        }
    }
}
