/*
 * Traces a sync of offline entries by writing one verbose log line per SyncListener callback,
 * under the tag given at construction. Each line names the callback and prints the database and
 * remote items through their toString. It keeps no state and changes nothing. Unlike the other
 * classes here, it logs whether or not DebugFlags.DEBUG is set.
 */
package com.yandex.disk.syns;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.fetchfilelist.OfflineFileEntry;

public class LoggingSyncListener implements SyncListener<OfflineFileEntry> {

    /**
     * The log tag for every line. The caller chooses it, so several instances can be told apart in
     * one log.
     */
    private final String tag;

    public LoggingSyncListener(String tag) {
        this.tag = tag;
    }

    @Override
    public void onFileCreated(ItemSnapshot remoteFileItem) {
        AppLog.verbose(tag, "onFileCreated() called with: remoteFileItem = [" + remoteFileItem + "]");
    }

    @Override
    public void onFileItemDeleted(OfflineFileEntry dbFileItem) {
        AppLog.verbose(tag, "onFileItemDeleted() called with: dbFileItem = [" + dbFileItem + "]");
    }

    @Override
    public void onFileChanged(OfflineFileEntry dbFileItem, ItemSnapshot remoteFileItem) {
        AppLog.verbose(tag, "onFileChanged() called with: dbFileItem = [" + dbFileItem + "], remoteFileItem = [" + remoteFileItem + "]");
    }

    @Override
    public void onDirectoryCreated(ItemSnapshot remoteFileItem) {
        AppLog.verbose(tag, "onDirectoryCreated() called with: remoteFileItem = [" + remoteFileItem + "]");
    }

    @Override
    public void onFileNotChanged(OfflineFileEntry dbFileItem, ItemSnapshot remoteFileItem) {
        AppLog.verbose(tag, "onFileNotChanged() called with: dbFileItem = [" + dbFileItem + "], remoteFileItem = [" + remoteFileItem + "]");
    }

    @Override
    public void onSyncFinished() {
        // The only callback with no arguments, so its line carries just the callback's name.
        AppLog.verbose(tag, "onSyncFinished() called");
    }

    @Override
    public void onFileBecameDirectory(OfflineFileEntry dbFileItem, ItemSnapshot remoteFileItem) {
        AppLog.verbose(tag, "onFileBecameDirectory() called with: dbFileItem = [" + dbFileItem + "], remoteFileItem = [" + remoteFileItem + "]");
    }

    @Override
    public void onDirectoryBecameFile(OfflineFileEntry dbFileItem, ItemSnapshot remoteFileItem) {
        AppLog.verbose(tag, "onDirectoryBecameFile() called with: dbFileItem = [" + dbFileItem + "], remoteFileItem = [" + remoteFileItem + "]");
    }

}
