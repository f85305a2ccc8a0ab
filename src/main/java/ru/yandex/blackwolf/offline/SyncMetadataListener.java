package ru.yandex.blackwolf.offline;

import com.yandex.disk.syns.ItemSnapshot;
import com.yandex.disk.syns.SyncListener;

import javax.inject.Inject;

import ru.yandex.blackwolf.download.DownloadQueueManager;
import ru.yandex.blackwolf.fetchfilelist.OfflineFileEntry;
import ru.yandex.blackwolf.util.transaction.Transaction2;

/**
 * Every sync event except onFileFinished calls acquire on a Transaction2 built over the download
 * queue manager. close closes that Transaction2 along with the listener.
 */
public class SyncMetadataListener implements SyncListener<OfflineFileEntry> {

    private final Transaction2 cache;

    @Inject
    public SyncMetadataListener(DownloadQueueManager syncProgressCache) {
        cache = new Transaction2(100, syncProgressCache);
    }

    private void clearCache() {
        cache.onOperation();
    }

    @Override
    public void onFileCreated(ItemSnapshot snapshot) {
        clearCache();
    }

    @Override
    public void onFileItemDeleted(OfflineFileEntry e) {
        clearCache();
    }

    /**
     * An unchanged file leaves the Transaction2 untouched.
     */
    @Override
    public void onFileNotChanged(OfflineFileEntry e, ItemSnapshot snapshot) {
    }

    @Override
    public void onSyncFinished() {
        cache.close();
    }

    @Override
    public void onDirectoryCreated(ItemSnapshot snapshot) {
        clearCache();
    }

    @Override
    public void onFileChanged(OfflineFileEntry e, ItemSnapshot snapshot) {
        clearCache();
    }

    @Override
    public void onFileBecameDirectory(OfflineFileEntry e, ItemSnapshot snapshot) {
        clearCache();
    }

    @Override
    public void onDirectoryBecameFile(OfflineFileEntry e, ItemSnapshot snapshot) {
        clearCache();
    }

}
