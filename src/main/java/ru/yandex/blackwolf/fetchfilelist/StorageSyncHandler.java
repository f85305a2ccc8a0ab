package ru.yandex.blackwolf.fetchfilelist;

import com.yandex.disk.syns.RemoteItem;
import com.yandex.disk.syns.SyncItem;
import com.yandex.disk.syns.SyncListener;

import ru.yandex.blackwolf.Storage;

/**
 * Every handled event removes the item's local path from storage, whatever the remote result.
 * Added, ignored and unchanged events use the adapter's defaults.
 */
public class StorageSyncHandler<T extends SyncItem> extends SyncListener.Adapter<T> {

    private final Storage storage;

    public StorageSyncHandler(Storage storage) {
        this.storage = storage;
    }

    private void storeItem(T item) {
        storage.deleteFileOrFolder2(item.getPath());
    }

    @Override
    public void onItemDeleted(T item) {
        storeItem(item);
    }

    @Override
    public void onItemChanged(T item, RemoteItem result) {
        storeItem(item);
    }

    @Override
    public void onItemConflict(T item, RemoteItem result) {
        storeItem(item);
    }

    @Override
    public void onItemReplaced(T item, RemoteItem result) {
        storeItem(item);
    }
}
