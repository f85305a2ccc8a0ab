package ru.yandex.blackwolf.fetchfilelist;

import javax.inject.Inject;

import com.yandex.disk.syns.ItemSnapshot;

import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.Storage;

/**
 * Limits the storage update on changes to entries that are not offline-marked. Deletions and
 * type changes still reach storage for every entry.
 */
public class UnmarkedStorageSyncHandler extends StorageSyncHandler<OfflineFileEntry> {

    @Inject
    public UnmarkedStorageSyncHandler(Storage storage) {
        super(storage);
    }

    @Override
    public void onFileChanged(OfflineFileEntry entry, ItemSnapshot result) {
        boolean acceptable = entry.getOfflineMark() == FileItem.OfflineMark.NOT_MARKED;
        if (acceptable) {
            super.onFileChanged(entry, result);
        }
    }
}
