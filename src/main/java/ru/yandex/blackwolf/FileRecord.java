package ru.yandex.blackwolf;

/**
 * File entry exposed through MediaItem2: address, label, size, timestamp and a directory flag.
 */
public abstract interface FileRecord
  extends MediaItem2
{
  public abstract String getAddress();
  
  public abstract String getLabel();
  
  public abstract long getSize();
  
  public abstract long getTimestamp();
  
  public abstract boolean isDirectory();
}
