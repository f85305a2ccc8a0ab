/*
 * Turns any structural change reported by a sync into the BaseSyncListener flag.
 * FetchFileListOperation reads that flag after commit to decide on block invalidation and on event
 * visibility.
 */
package ru.yandex.blackwolf.fetchfilelist;

import com.yandex.disk.syns.SyncEntry;
import com.yandex.disk.syns.ItemSnapshot;

// Marks itself as synced on every reported change except unchanged entries
public class FlagSyncListener<T extends SyncEntry> extends BaseSyncListener<T> {
  @Override
  public void onFileCreated(ItemSnapshot status) {
    markSynced();
  }

  @Override
  public void onFileItemDeleted(T fileItem) {
    markSynced();
  }

  @Override
  public void onFileChanged(T fileItem, ItemSnapshot status) {
    markSynced();
  }

  @Override
  public void onDirectoryCreated(ItemSnapshot status) {
    markSynced();
  }

  /**
   * Leaving the flag alone here means that a listing in which every entry is unchanged reports no
   * change in onStop.
   */
  @Override
  public void onFileNotChanged(T fileItem, ItemSnapshot status) {
  }

  @Override
  public void onFileBecameDirectory(T fileItem, ItemSnapshot status) {
    markSynced();
  }

  @Override
  public void onDirectoryBecameFile(T fileItem, ItemSnapshot status) {
    markSynced();
  }
}
