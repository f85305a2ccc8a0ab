/*
 * Counts each change reported by an offline sync as one operation on a Transaction2 built with 100
 * and the download queue, and closes that transaction when the sync finishes. Created, deleted,
 * changed and type-switching items all count, while an unchanged file does not.
 */
package ru.yandex.blackwolf.offline;

import com.yandex.disk.syns.ItemSnapshot;
import com.yandex.disk.syns.SyncListener;

import javax.inject.Inject;

import ru.yandex.blackwolf.download.DownloadQueueManager;
import ru.yandex.blackwolf.fetchfilelist.OfflineFileEntry;
import ru.yandex.blackwolf.util.transaction.Transaction2;

public class SyncMetadataListener implements SyncListener<OfflineFileEntry> {

    private final Transaction2 transaction;

    @Inject
    public SyncMetadataListener(DownloadQueueManager downloadQueue) {
        // The transaction is made once per listener and shared by every callback.
        transaction = new Transaction2(100, downloadQueue);
    }

    private void countOperation() {
        transaction.onOperation();
    }

    @Override
    public void onFileCreated(ItemSnapshot snapshot) {
        countOperation();
    }

    @Override
    public void onFileItemDeleted(OfflineFileEntry e) {
        countOperation();
    }

    /**
     * An unchanged file leaves the Transaction2 untouched.
     */
    @Override
    public void onFileNotChanged(OfflineFileEntry e, ItemSnapshot snapshot) {
    }

    @Override
    public void onSyncFinished() {
        // The only place the transaction is closed, called when the sync reports that it has
        // finished.
        transaction.close();
    }

    @Override
    public void onDirectoryCreated(ItemSnapshot snapshot) {
        countOperation();
    }

    @Override
    public void onFileChanged(OfflineFileEntry e, ItemSnapshot snapshot) {
        countOperation();
    }

    @Override
    public void onFileBecameDirectory(OfflineFileEntry e, ItemSnapshot snapshot) {
        countOperation();
    }

    @Override
    public void onDirectoryBecameFile(OfflineFileEntry e, ItemSnapshot snapshot) {
        countOperation();
    }

}
