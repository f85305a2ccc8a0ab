package ru.yandex.blackwolf.offline;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;

import ru.yandex.blackwolf.DiskFileItem;
import ru.yandex.blackwolf.Storage;
import ru.yandex.blackwolf.fetchfilelist.OfflineMarkingSyncer;
import ru.yandex.blackwolf.fetchfilelist.SyncException;
import ru.yandex.blackwolf.offline.OfflineDirsTable.FileIndexCursor;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.provider.DiskItemRow;
import ru.yandex.blackwolf.provider.DiskItemCursor;
import ru.yandex.util.FilePath;

/**
 * Синкер содержимого оффлайн-папки.
 * Дочерние элементы наследуют признаки родительской папки.
 *
 */
@AutoFactory
public class OfflineFolderSyncer extends OfflineMarkingSyncer<FileIndexCursor> {

    /**
     * Cache of the last parent folder read; children of the same folder reuse it without a
     * database query.
     */
    private DiskFileItem folder;
    
    /**
     * @param database database
     * @param item offline folder
     */
    public OfflineFolderSyncer(@Provided DiskDatabase database,
            @Provided OfflineFileListenerFactory offlineFiles,
            @Provided OfflineManager offlineManager,
            @Provided SyncMetadataListener metadataListener,
            DiskFileItem item) {
        super(item, database);
        // Drops a changed file's old queue entry before the listener below queues it again.
        addListener(offlineManager);
        addListener(offlineFiles.createListener("offline_folder_syncer_file_queued"));
        addListener(metadataListener);
    }

    private DiskFileItem getFolder(FilePath parentPath) throws SyncException {
        // The cache is keyed by path, so the first child of a different folder replaces it.
        if (folder != null && parentPath.getPath().equals(folder.getPath())) {
            return folder;
        }
        folder = remoteSource.findItem(parentPath);
        // A subfolder listed earlier in this sync may still wait in the batch: it is written first.
        if (folder == null && flushBatch()) {
            folder = remoteSource.findItem(parentPath);
        }
        return folder;
    }

    private void applyReadonly(DiskItemRow item, DiskFileItem parent) {
        // Flags are only ever turned on from the parent, never cleared, so an item's own true
        // value is kept.
        if (!item.isReadonly() && parent.isReadonly()) {
            item.setReadonly(true);
        }
    }

    private DiskItemRow toRecord(FileIndexCursor item) {
        return new DiskItemRow()
            .setPath(item.getPath())
            .setDisplayName(item.getName())
            .setEtag(item.getMd5())
            .setDirectory(item.isDir())
            .setMimeType(item.getMimeType())
            .setSize(item.getFileSize())
            .setPublicUrl(item.isPublic() ? "FAKE LINK" : null)
            .setLastModified(item.getLastModified())
            .setMediaType(item.getMediaType())
            .setShared(item.isSharedDir())
            .setReadonly(item.isReadOnly())
            .setResourceId(item.getMpfsId());
    }

    private void applyShared(DiskItemRow item, DiskFileItem parent) {
        if (!item.isShared() && parent.isShared()) {
            item.setShared(true);
        }
    }
    
    public void syncRecord(FileIndexCursor item) throws SyncException {
        handleItem(toRecord(item));
    }

    @Override
    public void handleItem(DiskItemRow item) throws SyncException {
        // The parent's flags are applied before super.handleItem adds the item to the batch, which
        // finding the parent may flush.
        // Items directly under the cache root have no parent folder record to inherit from.
        if (!Storage.cacheRootName.equals(item.getParent())) {
            FilePath parentPath = new FilePath(item.getParent());
            DiskFileItem parent = getFolder(parentPath);
            // A child whose parent folder is not in the database stops the sync with an exception.
            if (parent == null) {
                throw new SyncException("parent equals null when folder is syncing");
            }
            applyShared(item, parent);
            applyReadonly(item, parent);
        }
        super.handleItem(item);
    }

    @Override
    protected DiskItemCursor openCursor() {
        return remoteSource.queryWithinPath(rootPath);
    }

    @Override
    public void prepare() {
        // The folder update starts before super.prepare and ends after super.finishSync, so it wraps
        // all work of the base class.
        remoteSource.addToSync(rootPath);
        super.prepare();
    }

    @Override
    public void finishSync() {
        super.finishSync();
        remoteSource.removeFromSync(rootPath);
    }

}
