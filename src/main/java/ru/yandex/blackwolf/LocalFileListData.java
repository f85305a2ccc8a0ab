/*
 * Immutable listing result for FileListResult: an optional entry array, a path and the gotoParent,
 * writable and warnUser flags. The builder requires the path and the three flags but not the
 * array, so a built instance may hold null there. The array is cloned on the way in and on every
 * read, so callers cannot replace stored elements, though the entries themselves are shared.
 */
package ru.yandex.blackwolf;

import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.primitives.Booleans;

import java.util.Arrays;
import java.util.List;

public final class LocalFileListData
  implements FileListResult
{
  private final FileEntry[] fileItems;
  private final boolean gotoParent;
  private final String path;
  private final boolean warnUser;
  private final boolean writable;
  
  private LocalFileListData(FileEntry[] fileItems, boolean gotoParent, String path, boolean writable, boolean warnUser)
  {
    this.fileItems = fileItems;
    this.gotoParent = gotoParent;
    this.path = path;
    this.writable = writable;
    this.warnUser = warnUser;
  }
  
  public static LocalFileListDataBuilder builder()
  {
    return new LocalFileListDataBuilder();
  }
  
  private boolean isEqualTo(LocalFileListData other)
  {
    // Arrays.equals treats two null arrays as equal and compares elements with their own equals,
    // so two listings match only with equal entries in the same order.
    return (Arrays.equals(fileItems, other.fileItems)) && (gotoParent == other.gotoParent) && (path.equals(other.path)) && (writable == other.writable) && (warnUser == other.warnUser);
  }
  
  @Override
  public boolean equals(Object object)
  {
    if (this == object) {
      return true;
    }
    return ((object instanceof LocalFileListData)) && (isEqualTo((LocalFileListData)object));
  }
  
  @Override
  public FileEntry[] getFiles()
  {
    // Returns null when setFileItems was never called with an array; callers must check before
    // iterating.
    if (fileItems == null) {
      return null;
    }
    return (FileEntry[])fileItems.clone();
  }
  
  @Override
  public String getPath()
  {
    return path;
  }
  
  @Override
  public int hashCode()
  {
    // Arrays.hashCode gives 0 for a null array, so listings without entries still hash without
    // error.
    return ((((Arrays.hashCode(fileItems) + 527) * 17 + Booleans.hashCode(gotoParent)) * 17 + path.hashCode()) * 17 + Booleans.hashCode(writable)) * 17 + Booleans.hashCode(warnUser);
  }
  
  @Override
  public boolean isWritable()
  {
    return writable;
  }
  
  @Override
  public boolean isWarnUser()
  {
    return warnUser;
  }
  
  @Override
  public boolean isGotoParent()
  {
    return gotoParent;
  }
  
  @Override
  public String toString()
  {
    return MoreObjects.toStringHelper("LocalFileListData").omitNullValues().add("fileItems", Arrays.toString(fileItems)).add("isGotoParent", gotoParent).add("path", path).add("isWritable", writable).add("isWarnUser", warnUser).toString();
  }
  
  /**
   * Tracks the four required attributes in initBits: gotoParent 1, path 2, writable 4, warnUser 8;
   * fileItems has no bit. Example: setting only path and writable leaves 15 & ~2 & ~4 = 9, so
   * build() fails listing isGotoParent and isWarnUser.
   */
  public static final class LocalFileListDataBuilder
  {
    private FileEntry[] fileItems;
    private boolean gotoParent;
    // one bit per required attribute that has not been set yet
    private long initBits = 15L;
    private String path;
    private boolean warnUser;
    private boolean writable;
    
    private LocalFileListDataBuilder() {}
    
    private String missingAttributesMessage()
    {
      List localList = Lists.newArrayList();
      if ((initBits & 1L) != 0L) {
        localList.add("isGotoParent");
      }
      if ((initBits & 2L) != 0L) {
        localList.add("path");
      }
      if ((initBits & 4L) != 0L) {
        localList.add("isWritable");
      }
      if ((initBits & 8L) != 0L) {
        localList.add("isWarnUser");
      }
      return "Cannot build LocalFileListData, some of required attributes are not set " + localList;
    }
    
    public LocalFileListData build()
    {
      if (initBits != 0L) {
        throw new IllegalStateException(missingAttributesMessage());
      }
      return new LocalFileListData(fileItems, gotoParent, path, writable, warnUser);
    }
    
    public final LocalFileListDataBuilder setFileItems(FileEntry... fileItems)
    {
      // A null argument is ignored and keeps any earlier array; calling with no arguments stores
      // an empty array, which getFiles returns as empty rather than null.
      if (fileItems == null) {
        return this;
      }
      this.fileItems = (FileEntry[])fileItems.clone();
      return this;
    }
    
    public final LocalFileListDataBuilder setGotoParent(boolean gotoParent)
    {
      this.gotoParent = gotoParent;
      initBits &= ~1L;
      return this;
    }
    
    public final LocalFileListDataBuilder setPath(String path)
    {
      this.path = Preconditions.checkNotNull(path, "path");
      initBits &= ~2L;
      return this;
    }
    
    public final LocalFileListDataBuilder setWarnUser(boolean warnUser)
    {
      this.warnUser = warnUser;
      initBits &= ~8L;
      return this;
    }
    
    public final LocalFileListDataBuilder setWritable(boolean writable)
    {
      this.writable = writable;
      initBits &= ~4L;
      return this;
    }
  }
}
