/*
 * Base sync listener with a one-way synced flag. Subclasses raise it through markSynced and
 * callers read it through isSynced. Nothing resets the flag, and onSyncFinished is final and does
 * nothing.
 */
package ru.yandex.blackwolf.fetchfilelist;

import com.yandex.disk.syns.SyncEntry;
import com.yandex.disk.syns.SyncListener;

public abstract class BaseSyncListener<T extends SyncEntry> implements SyncListener<T> {
  private boolean synced = false;

  public void markSynced() {
    this.synced = true;
  }

  public boolean isSynced() {
    return synced;
  }

  @Override
  public final void onSyncFinished() {
  }
}
