/*
 * Sync entry extended with the row's offline mark and parent path; DatabaseFileSyncer builds one
 * per local row for its path map.
 */
package ru.yandex.blackwolf.fetchfilelist;

import com.yandex.disk.syns.SyncEntry;

import ru.yandex.blackwolf.FileItem;

public class OfflineFileEntry extends SyncEntry {

  private final FileItem.OfflineMark offlineMark;
  private final String parentPath;

  public OfflineFileEntry(String path, boolean isFolder, FileItem.OfflineMark offlineMark, String etag, String parentPath) {
    super(path, isFolder, etag);
    this.offlineMark = offlineMark;
    this.parentPath = parentPath;
  }

  public FileItem.OfflineMark getOfflineMark() {
    return offlineMark;
  }

  public String getParentPath() {
    return parentPath;
  }
}
