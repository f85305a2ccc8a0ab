package ru.yandex.blackwolf.fetchfilelist;

import com.yandex.disk.syns.RemoteItem;
import com.yandex.disk.syns.SyncListener;

/**
 * Passes every callback to the delegate unchanged. The delegate is raw-typed, so the entries reach
 * it without generic checks.
 */
public class ForwardingSyncListener implements SyncListener<OfflineFileEntry> {

    private final SyncListener delegate;

    public ForwardingSyncListener(SyncListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onItemAdded(RemoteItem state) {
        delegate.onItemAdded(state);
    }

    @Override
    public void onItemDeleted(OfflineFileEntry e) {
        delegate.onItemDeleted(e);
    }

    @Override
    public void onItemIgnored(RemoteItem error) {
        delegate.onItemIgnored(error);
    }

    /**
     * Subclasses that override this and call super run their logic after the delegate has
     * finished.
     */
    @Override
    public void onFinished() {
        delegate.onFinished();
    }

    @Override
    public void onItemConflict(OfflineFileEntry e, RemoteItem error) {
        delegate.onItemConflict(e, error);
    }

    @Override
    public void onItemChanged(OfflineFileEntry e, RemoteItem result) {
        delegate.onItemChanged(e, result);
    }

    @Override
    public void onItemUnchanged(OfflineFileEntry e, RemoteItem result) {
        delegate.onItemUnchanged(e, result);
    }

    @Override
    public void onItemReplaced(OfflineFileEntry e, RemoteItem result) {
        delegate.onItemReplaced(e, result);
    }
}
