package ru.yandex.blackwolf.fetchfilelist;

import com.yandex.disk.syns.RemoteItem;

import ru.yandex.blackwolf.FileItem;

/**
 * Reports the sync as done once any marked entry is deleted, changed, replaced or in conflict.
 * Added, ignored and unchanged items never set it, so a run with only those leaves the sync
 * unmarked.
 */
public class MarkedFileSyncListener extends BaseSyncListener<OfflineFileEntry> {

    private void handleIfMarked(OfflineFileEntry e) {
        if (e.getOfflineMark() == FileItem.OfflineMark.MARKED) {
            markSynced();
        }
    }

    @Override
    public void onItemAdded(RemoteItem state) {
    }

    @Override
    public void onItemDeleted(OfflineFileEntry e) {
        handleIfMarked(e);
    }

    @Override
    public void onItemIgnored(RemoteItem error) {
    }

    @Override
    public void onItemConflict(OfflineFileEntry e, RemoteItem error) {
        handleIfMarked(e);
    }

    @Override
    public void onItemChanged(OfflineFileEntry e, RemoteItem result) {
        handleIfMarked(e);
    }

    @Override
    public void onItemUnchanged(OfflineFileEntry e, RemoteItem result) {

    }

    @Override
    public void onItemReplaced(OfflineFileEntry e, RemoteItem result) {
        handleIfMarked(e);
    }

}
