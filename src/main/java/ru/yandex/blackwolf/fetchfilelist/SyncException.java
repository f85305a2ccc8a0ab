/*
 * Checked failure of a sync step; FetchFileListOperation catches it and logs it.
 */
package ru.yandex.blackwolf.fetchfilelist;

public class SyncException extends Exception {
  public SyncException(String message) {
    super(message);
  }
}
