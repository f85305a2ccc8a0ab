package ru.yandex.blackwolf.offline;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;

import ru.yandex.blackwolf.DiskFileItem;
import ru.yandex.blackwolf.Storage;
import ru.yandex.blackwolf.fetchfilelist.OfflineMarkingSyncer;
import ru.yandex.blackwolf.fetchfilelist.SyncException;
import ru.yandex.blackwolf.offline.FolderListing.DirItem;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.provider.DiskItemBuilder2;
import ru.yandex.blackwolf.provider.DiskItemCursor;
import ru.yandex.util.FilePath;

/**
 * Синкер содержимого оффлайн-папки.
 * Дочерние элементы наследуют признаки родительской папки.
 *
 */
@AutoFactory
public class OfflineFolderSyncer extends OfflineMarkingSyncer<DirItem> {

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
        addListener(offlineFiles.createListener("offline_folder_syncer_file_queued"));
        addListener(offlineManager);
        addListener(metadataListener);
    }

    private DiskFileItem getFolder(FilePath parentPath) {
        // The cache is keyed by path, so the first child of a different folder replaces it.
        if (folder != null && parentPath.getPath().equals(folder.getPath())) {
            return folder;
        }
        folder = database.getItemByPath(parentPath);
        return folder;
    }

    private void applyAutosave(DiskItemBuilder2 item, DiskFileItem parent) {
        // Flags are only ever turned on from the parent, never cleared, so an item's own true
        // value is kept.
        if (!item.isAutosave() && parent.isAutosave()) {
            item.setAutosave(true);
        }
    }

    private DiskItemBuilder2 toRecord(DirItem item) {
        return new DiskItemBuilder2()
            .setPath(item.getPath())
            .setDisplayName(item.getDisplayName())
            .setEtag(item.getEtag())
            .setDir(item.isDir())
            .setMimeType(item.getMimeType())
            .setSize(item.getSize())
            .setPublicLink(item.hasPublicLink() ? "FAKE LINK" : null)
            .setLastModified(item.getLastModified())
            .setMediaType(item.getMediaType())
            .setShared(item.isShared())
            .setAutosave(item.isAutosave())
            .setReadonly(item.isReadonly())
            .setResourceId(item.getResourceId());
    }

    private void applyShared(DiskItemBuilder2 item, DiskFileItem parent) {
        if (!item.isShared() && parent.isShared()) {
            item.setShared(true);
        }
    }
    
    public void syncRecord(DirItem item) throws SyncException {
        storeItem(toRecord(item));
    }

    @Override
    protected void storeItem(DiskItemBuilder2 item) throws SyncException {
        // The parent's flags are applied after super.storeItem, so whether they reach the stored
        // record depends on super.storeItem.
        super.storeItem(item);
        // Items directly under the cache root have no parent folder record to inherit from.
        if (!Storage.cacheRootName.equals(item.getParentPath())) {
            FilePath parentPath = new FilePath(item.getParentPath());
            DiskFileItem parent = getFolder(parentPath);
            // A child whose parent folder is not in the database stops the sync with an exception.
            if (parent == null) {
                throw new SyncException("parent equals null when folder is syncing");
            }
            applyShared(item, parent);
            applyAutosave(item, parent);
        }
    }

    @Override
    protected DiskItemCursor openCursor() {
        return database.queryFolderItems(rootPath);
    }

    @Override
    public void onBegin() {
        // The folder update starts before super.onBegin and ends after super.onCommit, so it wraps
        // all work of the base class.
        database.beginFolderUpdate(rootPath);
        super.onBegin();
    }

    @Override
    public void onCommit() {
        super.onCommit();
        database.endFolderUpdate(rootPath);
    }

}
