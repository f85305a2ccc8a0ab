package ru.yandex.blackwolf.fetchfilelist;

import com.yandex.disk.syns.ItemSnapshot;
import com.yandex.disk.syns.SyncEntry;
import com.yandex.disk.syns.SyncListener;

import ru.yandex.blackwolf.Storage;

/**
 * Every handled event removes the item's local path from storage, whatever the remote result.
 * Created files, created folders and unchanged entries use the adapter's defaults.
 */
public class StorageSyncHandler<T extends SyncEntry> extends SyncListener.Adapter<T> {

    private final Storage storage;

    public StorageSyncHandler(Storage storage) {
        this.storage = storage;
    }

    private void storeItem(T item) {
        storage.deleteFileOrFolder(item.getPath());
    }

    @Override
    public void onFileItemDeleted(T item) {
        storeItem(item);
    }

    @Override
    public void onFileChanged(T item, ItemSnapshot result) {
        storeItem(item);
    }

    @Override
    public void onFileBecameDirectory(T item, ItemSnapshot result) {
        storeItem(item);
    }

    @Override
    public void onDirectoryBecameFile(T item, ItemSnapshot result) {
        storeItem(item);
    }
}
