package ru.yandex.blackwolf.offline;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.yandex.disk.syns.LoggingSyncListener;

import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.DiskFileItem;
import ru.yandex.blackwolf.fetchfilelist.DatabaseFileSyncer;
import ru.yandex.blackwolf.fetchfilelist.UnmarkedStorageSyncHandler;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.provider.DiskItemCursor;

/**
 * 
 * Синкер файлов, которые отмечены для оффлайн доступа.
 * 
 * Передаёт изменения слушателям, в том числе слушателю,
 * который ставит изменившиеся файлы в очередь на скачивание.
 *
 */
@AutoFactory
public class OfflineFilesSyncer extends DatabaseFileSyncer<DiskFileItem> {
    
    private final DiskItemCursor cursor;

    /**
     * @param database database
     * @param cursor db cursor
     */
    public OfflineFilesSyncer(@Provided DiskDatabase database,
            @Provided OfflineFileListenerFactory offlineFiles,
            @Provided OfflineManager offlineManager,
            @Provided SyncMetadataListener metadataListener,
            @Provided UnmarkedStorageSyncHandler unmarkedStorageSyncHandler,
            @Provided OfflinePathCollector pathCollector,
            DiskItemCursor cursor) {
        // The cursor passed in is the one the operation iterates and closes; this syncer only
        // returns it from openCursor.
        super(database);
        this.cursor = cursor;
        
        // Drops a changed file's old queue entry before the listener below queues it again.
        addListener(offlineManager);
        // The tag names the analytics event for files queued by this syncer, separating them from
        // folder syncs.
        addListener(offlineFiles.createListener("offline_files_syncer_file_queued"));
        addListener(metadataListener);
        addListener(unmarkedStorageSyncHandler);
        addListener(pathCollector);

        // The logging listener is added only for debug builds and always last, after the other
        // listeners.
        if (DebugFlags.enabled) {
            addListener(new LoggingSyncListener("OfflineFile"));
        }
    }

    @Override
    protected DiskItemCursor openCursor() {
        return cursor;
    }
}
