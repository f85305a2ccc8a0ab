package ru.yandex.blackwolf;

/**
 * File entry exposed through MediaItem2: display name, MIME type, size, last-modified time and a directory flag.
 */
public abstract interface FileRecord
  extends MediaItem2
{
  public abstract String getMimeType();
  
  public abstract String getDisplayName();
  
  public abstract long getSize();
  
  public abstract long getLastModified();
  
  public abstract boolean isDirectory();
}
