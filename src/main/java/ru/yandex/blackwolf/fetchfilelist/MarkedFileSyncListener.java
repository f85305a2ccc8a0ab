package ru.yandex.blackwolf.fetchfilelist;

import com.yandex.disk.syns.ItemSnapshot;

import ru.yandex.blackwolf.FileItem;

/**
 * Reports the sync as done once any marked entry is deleted, changed, replaced or in conflict.
 * Created files, created folders and unchanged entries never set it, so a run with only those leaves the sync
 * unmarked.
 */
public class MarkedFileSyncListener extends BaseSyncListener<OfflineFileEntry> {

    private void handleIfMarked(OfflineFileEntry e) {
        if (e.getOfflineMark() == FileItem.OfflineMark.MARKED) {
            markSynced();
        }
    }

    @Override
    public void onFileCreated(ItemSnapshot state) {
    }

    @Override
    public void onFileItemDeleted(OfflineFileEntry e) {
        handleIfMarked(e);
    }

    @Override
    public void onDirectoryCreated(ItemSnapshot error) {
    }

    @Override
    public void onFileBecameDirectory(OfflineFileEntry e, ItemSnapshot error) {
        handleIfMarked(e);
    }

    @Override
    public void onFileChanged(OfflineFileEntry e, ItemSnapshot result) {
        handleIfMarked(e);
    }

    @Override
    public void onFileNotChanged(OfflineFileEntry e, ItemSnapshot result) {

    }

    @Override
    public void onDirectoryBecameFile(OfflineFileEntry e, ItemSnapshot result) {
        handleIfMarked(e);
    }

}
