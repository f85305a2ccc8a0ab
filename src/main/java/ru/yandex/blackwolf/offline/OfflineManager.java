/*
 * Sync listener that removes an entry's path from the download queue when the sync reports the
 * entry deleted or changed. Every other callback keeps the behaviour inherited from
 * SyncListener.Adapter.
 */
package ru.yandex.blackwolf.offline;

import com.yandex.disk.syns.ItemSnapshot;
import com.yandex.disk.syns.SyncEntry;
import com.yandex.disk.syns.SyncListener;

import javax.inject.Inject;

import ru.yandex.blackwolf.download.DownloadQueueManager;
import ru.yandex.blackwolf.fetchfilelist.OfflineFileEntry;
import ru.yandex.util.FilePath;

public class OfflineManager extends SyncListener.Adapter<SyncEntry> {

    private final DownloadQueueManager downloadManager;

    @Inject
    public OfflineManager(DownloadQueueManager downloadManager) {
        this.downloadManager = downloadManager;
    }

    /**
     * Wraps the entry's path string in FilePath and asks the queue to drop that entry.
     */
    private void removeFromDownloadQueue(OfflineFileEntry e) {
        downloadManager.removeEntry(new FilePath(e.getPath()));
    }

    @Override
    public void onFileItemDeleted(SyncEntry item) {
        // The cast is unchecked. A SyncEntry that is not an OfflineFileEntry throws
        // ClassCastException.
        onFileStarted((OfflineFileEntry) item);
    }

    public void onFileStarted(OfflineFileEntry e) {
        removeFromDownloadQueue(e);
    }

    /**
     * The snapshot is not read, so this overload does exactly what the single-argument one does.
     */
    public void onFileStarted(OfflineFileEntry e, ItemSnapshot snapshot) {
        removeFromDownloadQueue(e);
    }

    @Override
    public void onFileChanged(SyncEntry item, ItemSnapshot snapshot) {
        onFileStarted((OfflineFileEntry) item, snapshot);
    }

}
