/*
 * Turns sync deletions into file-list callbacks: for each deleted entry it wraps the entry's path
 * in a FilePath and reports it to onDirectoryFinished.
 */
package com.yandex.disk.syns;

import ru.yandex.blackwolf.fetchfilelist.FetchFileListCallbacks;
import ru.yandex.util.FilePath;

public class DatabaseSyncHandler<T extends SyncEntry> extends SyncListener.Adapter<T> {

    private final FetchFileListCallbacks callbacks;

    public DatabaseSyncHandler(FetchFileListCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void onFileItemDeleted(T fileItem) {
        callbacks.onDirectoryFinished(new FilePath(fileItem.getPath()));
    }

}
