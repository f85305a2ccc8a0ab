/*
 * Value holder for one download row's display state: transfer progress, selection flag, an
 * optional storage-name error and the queue item type. Every field is set in the constructor, and
 * the class exposes only getters, so callers build a new instance to reflect a change.
 */
package ru.yandex.blackwolf.ui;

import ru.yandex.blackwolf.FileTransferProgress;
import ru.yandex.blackwolf.download.DownloadQueueItem;
import ru.yandex.blackwolf.download.StorageNameException;

public class DownloadItemState {
    private final FileTransferProgress progress;
    private final boolean selected;
    private final StorageNameException storageError;
    private DownloadQueueItem.Type type;

    public DownloadItemState(FileTransferProgress fileTransferProgress, boolean selected, StorageNameException storageError, DownloadQueueItem.Type type) {
        this.progress = fileTransferProgress;
        this.selected = selected;
        this.storageError = storageError;
        this.type = type;
    }

    public FileTransferProgress getProgress() {
        return this.progress;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public StorageNameException getStorageError() {
        return this.storageError;
    }

    public DownloadQueueItem.Type getType() {
        return this.type;
    }
}
