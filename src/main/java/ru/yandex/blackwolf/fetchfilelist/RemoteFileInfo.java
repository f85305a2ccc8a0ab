/*
 * Read-only view of one remote entry: path, folder flag, etag and size.
 */
package ru.yandex.blackwolf.fetchfilelist;

public interface RemoteFileInfo {
  String getPath();
  boolean isDirectory();
  String getEtag();
  long getSize();
}
