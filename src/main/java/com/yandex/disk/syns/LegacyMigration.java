/*
 * Wraps ContentResolver's static per-account sync calls in an injectable instance, so callers
 * depend on an object they can replace. Each method forwards its arguments unchanged and returns
 * the system's result.
 */
package com.yandex.disk.syns;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.SyncStatusObserver;

import javax.inject.Inject;

/**
 * The system's per-account sync settings (ContentResolver's static calls) behind an object that
 * the sync state managers get injected.
 */
public class LegacyMigration {

    /**
     * A no-argument injectable constructor, since the class keeps no state.
     */
    @Inject
    public LegacyMigration() {
    }

    public boolean getSyncAutomatically(Account account, String authority) {
        return ContentResolver.getSyncAutomatically(account, authority);
    }

    public void setSyncAutomatically(Account account, String authority, boolean sync) {
        ContentResolver.setSyncAutomatically(account, authority, sync);
    }

    public void setIsSyncable(Account account, String authority, int syncable) {
        ContentResolver.setIsSyncable(account, authority, syncable);
    }

    /**
     * The returned handle is the only way to unregister the observer, and must later be passed to
     * removeStatusChangeListener.
     */
    public Object addStatusChangeListener(int mask, SyncStatusObserver observer) {
        return ContentResolver.addStatusChangeListener(mask, observer);
    }

    public void removeStatusChangeListener(Object handle) {
        ContentResolver.removeStatusChangeListener(handle);
    }
}
