package ru.yandex.blackwolf.upload;

import java.io.File;

import ru.yandex.blackwolf.util.MediaTypes;
import ru.yandex.util.FilePath;

/**
 * Mutable upload record: identity and file data are final, while progress, hash and state fields
 * change during an upload.
 */
public class FileUploadItem implements UploadItem {
  private final long id;
  private final String path;
  private final String directory;
  private final String name;
  private final boolean hidden;
  private final int type;
  private final long size;
  private final int priority;
  private final int flags;
  private String destination;
  private String md5;
  private long md5Size;
  private long uploadedBytes;
  private long retryCount;
  private int state;
  private long startTime;
  private long modifiedTime;

  /**
   * Starts with state 0 and every other field null, false or zero.
   */
  public FileUploadItem(long id, String path, String directory) {
    this(id, path, directory, /*state*/0);
  }

  public FileUploadItem(long id, String path, String directory, int state) {
    this(id, path, directory, /*name*/null, /*md5*/null, /*startTime*/0, /*uploadedBytes*/0, /*type*/0,
        /*destination*/null, /*hidden*/false, /*size*/0, /*priority*/0, /*flags*/0, /*md5Size*/0, /*modifiedTime*/0,
        /*retryCount*/0, state);
  }

  public FileUploadItem(long id, String path, String directory, String name, String md5, long startTime, long uploadedBytes, int type, String destination,
                        boolean hidden, long size, int priority, int flags, long md5Size, long modifiedTime, long retryCount, int state) {
    this.id = id;
    this.path = path;
    this.directory = directory;
    this.name = name;
    this.md5 = md5;
    this.startTime = startTime;
    this.uploadedBytes = uploadedBytes;
    this.type = type;
    this.destination = destination;
    this.hidden = hidden;
    this.size = size;
    this.priority = priority;
    this.flags = flags;
    this.md5Size = md5Size;
    this.modifiedTime = modifiedTime;
    this.retryCount = retryCount;
    this.state = state;
  }

  /**
   * The id is 0 and retryCount is set from modifiedTime, so both fields hold the same value at
   * creation.
   */
  public FileUploadItem(String path, String directory, int type, long modifiedTime, int state) {
    this(
        /*id*/0L,
        path,
        directory,
        /*name*/null,
        /*md5*/null,
        /*startTime*/0L,
        /*uploadedBytes*/0L,
        type,
        /*destination*/null,
        /*hidden*/false,
        /*size*/0L,
        /*priority*/0,
        /*flags*/0,
        /*md5Size*/0L,
        modifiedTime,
        /*retryCount*/modifiedTime,
        state);
  }

  @Override
  public String getFullPath() {
    // With a null name, for example from the short constructors, this yields "dir/null".
    return this.getDirectory() + "/" + this.getName();
  }

  @Override
  public boolean isComplete() {
    // State 3 counts as complete and state 1 as uploaded; other values are neither.
    return getState() == 3;
  }

  @Override
  public void setMd5Size(long md5Size) {
    this.md5Size = md5Size;
  }

  @Override
  public void setMd5(String md5) {
    this.md5 = md5;
  }

  @Override
  public long getMd5Size() {
    return md5Size;
  }

  @Override
  public int getPriority() {
    return priority;
  }

  @Override
  public int getFlags() {
    return flags;
  }

  @Override
  public void setRetryCount(long retryCount) {
    this.retryCount = retryCount;
  }

  @Override
  public void setDestination(String destination) {
    this.destination = destination;
  }

  @Override
  public void setStartTime(long startTime) {
    this.startTime = startTime;
  }

  @Override
  public long getId() {
    return id;
  }

  @Override
  public void setUploadedBytes(long uploadedBytes) {
    this.uploadedBytes = uploadedBytes;
  }

  @Override
  public String getParentPath() {
    return new FilePath(this.getPath()).parentPath();
  }

  @Override
  public String getPath() {
    return path;
  }

  @Override
  public long getLastModified() {
    // Reads the file system on each call and returns 0 when the file is missing; this can differ
    // from modifiedTime.
    return new File(getPath()).lastModified();
  }

  @Override
  public boolean isHidden() {
    return hidden;
  }

  public String getRelativePath() {
    // Joins the directory with the full path, not with name, since getFileName() returns path.
    return this.getDirectory() + "/" + this.getFileName();
  }

  @Override
  public String getHash() {
    return getMd5();
  }

  @Override
  public String getFileKey() {
    // Returns the MIME type derived from the path, not a key.
    return MediaTypes.getMimeType(getPath());
  }

  @Override
  public String getFileName() {
    return path;
  }

  @Override
  public String getDirectory() {
    return directory;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public int getType() {
    return type;
  }

  @Override
  public int getState() {
    return state;
  }

  @Override
  public String getMimeType() {
    // Returns the category of that MIME type; for example, an image type maps to its media
    // category.
    return MediaTypes.getTypeCategory(getFileKey());
  }

  @Override
  public boolean isFolder() {
    return false;
  }

  @Override
  public long getSize() {
    return size;
  }

  @Override
  public String getMd5() {
    return md5;
  }

  @Override
  public long getStartTimeValue() {
    return startTime;
  }

  @Override
  public long getUploadedBytesValue() {
    return uploadedBytes;
  }

  @Override
  public boolean isUploaded() {
    return state == 1;
  }

  @Override
  public String getDestinationValue() {
    return destination;
  }

  @Override
  public long getModifiedTime() {
    return modifiedTime;
  }

  @Override
  public long getRetryCount() {
    return retryCount;
  }

  @Override
  public String getSourceName() {
    return getPath();
  }

  @Override
  public String getDestDir() {
    return getDirectory();
  }

  @Override
  public boolean isDone() {
    return isComplete();
  }

  @Override
  public String toString() {
    return getRelativePath();
  }
}
