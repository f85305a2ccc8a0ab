/*
 * An exception for data sync failures that may carry the sync error type along with its message.
 */
package ru.yandex.blackwolf.feed;

import com.yandex.datasync.ErrorType;

public class DiskDataSyncException extends Exception {

  /**
   * This is null when the exception is built from a bare message or from a wrapped exception.
   */
  private final ErrorType type;

  public DiskDataSyncException(ErrorType type, String message) {
    super(message);
    this.type = type;
  }

  public DiskDataSyncException(String msg) {
    this(null, msg);
  }

  public DiskDataSyncException(Exception e) {
    super(e);
    type = null;
  }
}
