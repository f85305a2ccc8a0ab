package ru.yandex.blackwolf.upload;

/**
 * One entry of the upload queue: the local source file, where it goes on the server, its hash
 * and its progress. FileUploadItem is the mutable implementation.
 */
public interface UploadItem {
  long getId();

  /** The local source file. */
  String getPath();

  String getFileName();

  String getParentPath();

  long getLastModified();

  /** The destination directory on the server. */
  String getDirectory();

  /** The destination name. */
  String getName();

  String getFullPath();

  String getFileKey();

  String getMimeType();

  int getType();

  int getState();

  boolean isFolder();

  boolean isHidden();

  long getSize();

  int getPriority();

  int getFlags();

  String getHash();

  String getMd5();

  void setMd5(String md5);

  long getMd5Size();

  void setMd5Size(long md5Size);

  long getStartTimeValue();

  void setStartTime(long startTime);

  long getUploadedBytesValue();

  void setUploadedBytes(long uploadedBytes);

  String getDestinationValue();

  void setDestination(String destination);

  long getRetryCount();

  void setRetryCount(long retryCount);

  long getModifiedTime();

  boolean isUploaded();

  boolean isComplete();

  /** The source path, as the upload events carry it. */
  String getSourceName();

  String getDestDir();

  boolean isDone();
}
