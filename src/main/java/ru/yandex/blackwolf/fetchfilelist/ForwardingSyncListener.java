/*
 * Wraps another sync listener and passes every callback straight to it with the same arguments, so
 * a subclass can override one callback, call super, and add its own step while the rest forward
 * untouched.
 */
package ru.yandex.blackwolf.fetchfilelist;

import com.yandex.disk.syns.ItemSnapshot;
import com.yandex.disk.syns.SyncListener;

public class ForwardingSyncListener implements SyncListener<OfflineFileEntry> {

    /**
     * Raw type, so entries of any kind reach the delegate unchecked; a null delegate is not
     * rejected here, and the first forwarded call then throws NullPointerException.
     */
    private final SyncListener delegate;

    public ForwardingSyncListener(SyncListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onFileCreated(ItemSnapshot state) {
        delegate.onFileCreated(state);
    }

    @Override
    public void onFileItemDeleted(OfflineFileEntry e) {
        delegate.onFileItemDeleted(e);
    }

    @Override
    public void onDirectoryCreated(ItemSnapshot error) {
        delegate.onDirectoryCreated(error);
    }

    @Override
    public void onSyncFinished() {
        delegate.onSyncFinished();
    }

    @Override
    public void onFileBecameDirectory(OfflineFileEntry e, ItemSnapshot error) {
        delegate.onFileBecameDirectory(e, error);
    }

    @Override
    public void onFileChanged(OfflineFileEntry e, ItemSnapshot result) {
        delegate.onFileChanged(e, result);
    }

    @Override
    public void onFileNotChanged(OfflineFileEntry e, ItemSnapshot result) {
        delegate.onFileNotChanged(e, result);
    }

    @Override
    public void onDirectoryBecameFile(OfflineFileEntry e, ItemSnapshot result) {
        delegate.onDirectoryBecameFile(e, result);
    }
}
