package ru.yandex.blackwolf.fetchfilelist;

import com.yandex.disk.syns.SyncEntry;
import com.yandex.disk.syns.SyncItem;

// Marks itself as synced on every reported change except unchanged entries
public class FlagSyncListener<T extends SyncEntry> extends BaseSyncListener<T> {
  @Override
  public void onItemAdded(SyncItem status) {
    markSynced();
  }

  @Override
  public void onEntryRemoved(SyncEntry fileItem) {
    markSynced();
  }

  @Override
  public void onEntryChanged(SyncEntry fileItem, SyncItem status) {
    markSynced();
  }

  @Override
  public void onItemCreated(SyncItem status) {
    markSynced();
  }

  /**
   * Left empty on purpose, so a resync that finds nothing new leaves the flag false.
   */
  @Override
  public void onEntryUnchanged(SyncEntry fileItem, SyncItem status) {
  }

  @Override
  public void onEntryUpdated(SyncEntry fileItem, SyncItem status) {
    markSynced();
  }

  @Override
  public void onEntryReplaced(SyncEntry fileItem, SyncItem status) {
    markSynced();
  }
}
