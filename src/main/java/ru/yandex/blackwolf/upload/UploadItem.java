package ru.yandex.blackwolf.upload;

/**
 * One row of the upload queue (DISK_QUEUE), named after its columns as QueueCursor reads them.
 */
public interface UploadItem {
  long getId();

  void setUploadId(long uploadId);

  String getSrcName();

  String getSrcNameValue();

  String getFileName();

  long getLocalLastModified();

  /** The MIME type of the source file. */
  String getMimeType();

  /** The media category of that MIME type. */
  String getTypeCategory();

  String getDestDir();

  void setDestDir(String dir);

  String getDestName();

  void setDestName(String destName);

  String getDestPath();

  boolean isDirectory();

  long getSize();

  void setSize(long size);

  int getState();

  int getErrorReason();

  long getUploadedSize();

  void setUploadedSize(long uploadedSize);

  int getMediaType();

  String getMd5();

  String getMd5Value();

  long getMd5Size();

  long getMd5Time();

  String getSha256();

  long getDate();

  void setModifiedTime(long modifiedTime);

  long getEtime();

  default void setEtime(long etime) {
    throw new UnsupportedOperationException();
  }

  int getVirtualType();

  boolean isVirtualAlbum();

  boolean isSpecialType();

  boolean isEncrypted();

  /** The hashes of a file hashed again; a read-only row (QueueCursor) does not take them. */
  default void setHashes(String md5, String sha256, long md5Size, long md5Time) {
    throw new UnsupportedOperationException();
  }

  // The names other parts' callers read these values under.

  default String getSourceName() {
    return getSrcName();
  }

  default String getPath() {
    return getSrcName();
  }

  /** The queue a row belongs to, the key of its UploadDao. */
  default int getType() {
    return getVirtualType();
  }

  /** State 3 is a finished upload. */
  default boolean isDone() {
    return getState() == 3;
  }
}
