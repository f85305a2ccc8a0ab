/*
 * Holds one queued upload of a local file and implements UploadItem over it: the source path,
 * destination folder and name, content hashes, sizes, times, state and a virtual type. Each
 * shorter constructor forwards to the 17-argument one, with zeros, nulls and false for what it
 * leaves out. State, error reason, media type, the directory flag and the virtual type are fixed
 * at construction. The id, destination, hashes, size, uploaded size and times can be changed
 * through setters. The MIME type, type category and file name are computed from the source path on
 * each call, not stored.
 */
package ru.yandex.blackwolf.upload;

import java.io.File;

import ru.yandex.blackwolf.util.MediaTypes;
import ru.yandex.util.FilePath;

public class FileUploadItem implements UploadItem {
  /**
   * Starts as 0 from the short constructors and is set later through setUploadId.
   */
  private long id;
  private final String srcName;
  private String destDir;
  private String destName;
  private String md5;
  private long md5Size;
  private long md5Time;
  private final int mediaType;
  private String sha256;
  private final boolean isDir;
  private long size;
  /**
   * Fixed at construction with no setter, so a different state needs a new item.
   */
  private final int state;
  private final int errorReason;
  private long uploadedSize;
  private long date;
  private long etime;
  /**
   * 1 marks a virtual album and 3 a special type; 0, the default of the short constructors, and
   * any other value count as neither.
   */
  private final int virtualType;

  public FileUploadItem(long id, String srcName, String destDir) {
    this(id, srcName, destDir, /*virtualType*/0);
  }

  public FileUploadItem(long id, String srcName, String destDir, int virtualType) {
    this(id, srcName, destDir, /*destName*/null, /*md5*/null, /*md5Size*/0, /*md5Time*/0, /*mediaType*/0,
        /*sha256*/null, /*isDir*/false, /*size*/0, /*state*/0, /*errorReason*/0, /*uploadedSize*/0, /*date*/0,
        /*etime*/0, virtualType);
  }

  /**
   * Stores every argument as given, without checks, so null strings and negative numbers pass
   * through.
   */
  public FileUploadItem(long id, String srcName, String destDir, String destName, String md5, long md5Size, long md5Time, int mediaType, String sha256,
                        boolean isDir, long size, int state, int errorReason, long uploadedSize, long date, long etime, int virtualType) {
    this.id = id;
    this.srcName = srcName;
    this.destDir = destDir;
    this.destName = destName;
    this.md5 = md5;
    this.md5Size = md5Size;
    this.md5Time = md5Time;
    this.mediaType = mediaType;
    this.sha256 = sha256;
    this.isDir = isDir;
    this.size = size;
    this.state = state;
    this.errorReason = errorReason;
    this.uploadedSize = uploadedSize;
    this.date = date;
    this.etime = etime;
    this.virtualType = virtualType;
  }

  /**
   * The id is 0; date and etime both take the given time.
   */
  public FileUploadItem(String srcName, String destDir, int mediaType, long date, int virtualType) {
    this(
        /*id*/0L,
        srcName,
        destDir,
        /*destName*/null,
        /*md5*/null,
        /*md5Size*/0L,
        /*md5Time*/0L,
        mediaType,
        /*sha256*/null,
        /*isDir*/false,
        /*size*/0L,
        /*state*/0,
        /*errorReason*/0,
        /*uploadedSize*/0L,
        date,
        /*etime*/date,
        virtualType);
  }

  @Override
  public long getId() {
    return id;
  }

  @Override
  public void setUploadId(long uploadId) {
    this.id = uploadId;
  }

  @Override
  public String getSrcName() {
    return srcName;
  }

  @Override
  public String getSrcNameValue() {
    // Returns the same srcName as getSrcName.
    return srcName;
  }

  @Override
  public String getFileName() {
    // A new FilePath is built from srcName on each call.
    return new FilePath(srcName).getName();
  }

  @Override
  public long getLocalLastModified() {
    // Reads the file system on each call and returns 0 when the file is missing.
    return new File(srcName).lastModified();
  }

  @Override
  public String getMimeType() {
    return MediaTypes.getMimeType(srcName);
  }

  @Override
  public String getTypeCategory() {
    // Derived from getMimeType, so it depends only on srcName.
    return MediaTypes.getTypeCategory(getMimeType());
  }

  @Override
  public String getDestDir() {
    return destDir;
  }

  @Override
  public void setDestDir(String dir) {
    this.destDir = dir;
  }

  @Override
  public String getDestName() {
    return destName;
  }

  @Override
  public void setDestName(String destName) {
    this.destName = destName;
  }

  @Override
  public String getDestPath() {
    // With a null destName, for example from the short constructors, this yields "dir/null".
    return destDir + "/" + destName;
  }

  /**
   * Joins destDir with the source file name, not with destName, so after setDestName this can
   * differ from getDestPath; toString returns this value.
   */
  public String getRelativePath() {
    return destDir + "/" + getFileName();
  }

  @Override
  public boolean isDirectory() {
    return isDir;
  }

  @Override
  public long getSize() {
    return size;
  }

  @Override
  public void setSize(long size) {
    this.size = size;
  }

  @Override
  public int getState() {
    return state;
  }

  @Override
  public int getErrorReason() {
    return errorReason;
  }

  @Override
  public long getUploadedSize() {
    return uploadedSize;
  }

  @Override
  public void setUploadedSize(long uploadedSize) {
    this.uploadedSize = uploadedSize;
  }

  @Override
  public int getMediaType() {
    return mediaType;
  }

  @Override
  public String getMd5() {
    return md5;
  }

  @Override
  public String getMd5Value() {
    return md5;
  }

  @Override
  public long getMd5Size() {
    return md5Size;
  }

  @Override
  public long getMd5Time() {
    return md5Time;
  }

  @Override
  public String getSha256() {
    return sha256;
  }

  @Override
  public void setHashes(String md5, String sha256, long md5Size, long md5Time) {
    this.md5 = md5;
    this.sha256 = sha256;
    this.md5Size = md5Size;
    this.md5Time = md5Time;
  }

  @Override
  public long getDate() {
    return date;
  }

  /**
   * Writes the date field that getDate returns; etime is left unchanged and has its own setter.
   */
  @Override
  public void setModifiedTime(long modifiedTime) {
    this.date = modifiedTime;
  }

  @Override
  public long getEtime() {
    return etime;
  }

  @Override
  public void setEtime(long etime) {
    this.etime = etime;
  }

  @Override
  public int getVirtualType() {
    return virtualType;
  }

  @Override
  public boolean isVirtualAlbum() {
    return virtualType == 1;
  }

  @Override
  public boolean isSpecialType() {
    return virtualType == 3;
  }

  @Override
  public boolean isEncrypted() {
    // File items are never reported as encrypted.
    return false;
  }

  @Override
  public String toString() {
    return getRelativePath();
  }
}
