/*
 * Database-backed syncer that gives the base FileDatabaseSyncer the current local rows and feeds
 * it remote items. loadPathMap opens the cursor a subclass returns from openCursor, turns every
 * row into an OfflineFileEntry keyed by its path, and closes the cursor. syncItem converts a
 * DiskFileItem into a DiskItemRow and hands it to handleItem.
 */
package ru.yandex.blackwolf.fetchfilelist;

import com.yandex.disk.syns.FileDatabaseSyncer;

import ru.yandex.blackwolf.DiskFileItem;
import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.provider.DiskItemRow;
import ru.yandex.blackwolf.provider.DiskItemCursor;
import ru.yandex.util.FilePath;

public abstract class DatabaseFileSyncer<F> extends FileDatabaseSyncer<DiskDatabase, DiskItemRow, F, OfflineFileEntry> {
  public DatabaseFileSyncer(DiskDatabase fileProvider) {
    super(fileProvider);
  }

  /**
   * Copies the path, folder flag, offline mark, etag and parent path of each row; an empty cursor
   * yields an empty map.
   */
  private PathMap<OfflineFileEntry> buildPathMap(DiskItemCursor cursor) {
    PathMap<OfflineFileEntry> map = new PathMap<OfflineFileEntry>();
    for (DiskFileItem diskItem : cursor) {
      FilePath path = new FilePath(diskItem.getPath());
      String etag = diskItem.getETag();
      boolean isFolder = diskItem.isDirectory();
      FileItem.OfflineMark offlineMark = diskItem.getOfflineMark();
      String parentPath = diskItem.getParentPath();
      OfflineFileEntry entry = new OfflineFileEntry(path.getPath(), isFolder, offlineMark, etag, parentPath);
      map.put(path, entry);
    }
    return map;
  }

  public void syncItem(DiskFileItem item) throws SyncException {
    // The row built here is what handleItem, and any subclass override of it, receives.
    DiskItemRow builder = DiskDatabase.createItemBuilder(item);
    handleItem(builder);
  }

  protected abstract DiskItemCursor openCursor();

  @Override
  protected PathMap<OfflineFileEntry> loadPathMap() {
    DiskItemCursor cursor = openCursor();
    PathMap<OfflineFileEntry> result = buildPathMap(cursor);
    cursor.close();
    return result;
  }
}
