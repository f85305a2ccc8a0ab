/*
 * Immutable value describing one local file or directory for the FileEntry interface: name,
 * absolute path, directory flag, size and modification time. Instances come only from
 * LocalFileItemBuilder, whose build() refuses to run until all five attributes have been set, so
 * name and absolutePath are never null afterwards. equals, hashCode and toString cover all five
 * fields, so two items built from the same values are interchangeable.
 */
package ru.yandex.blackwolf;

import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.primitives.Booleans;
import com.google.common.primitives.Longs;

import java.util.List;

public final class LocalFileItem
  implements FileEntry
{
  private final String absolutePath;
  private final boolean isDirectory;
  private final long modifyTime;
  private final String name;
  private final long size;
  
  private LocalFileItem(String name, String absolutePath, boolean isDirectory, long size, long modifyTime)
  {
    this.name = name;
    this.absolutePath = absolutePath;
    this.isDirectory = isDirectory;
    this.size = size;
    this.modifyTime = modifyTime;
  }
  
  public static LocalFileItemBuilder builder()
  {
    return new LocalFileItemBuilder();
  }
  
  private boolean isEqualTo(LocalFileItem other)
  {
    // Both strings are non-null because the builder checks them, so these equals calls cannot
    // throw.
    return (name.equals(other.name)) && (absolutePath.equals(other.absolutePath)) && (isDirectory == other.isDirectory) && (size == other.size) && (modifyTime == other.modifyTime);
  }
  
  @Override
  public boolean equals(Object object)
  {
    if (this == object) {
      return true;
    }
    return ((object instanceof LocalFileItem)) && (isEqualTo((LocalFileItem)object));
  }
  
  @Override
  public String getName()
  {
    return name;
  }
  
  @Override
  public String getPath()
  {
    return absolutePath;
  }
  
  @Override
  public long getLastModified()
  {
    return modifyTime;
  }
  
  @Override
  public long getSize()
  {
    return size;
  }
  
  @Override
  public int hashCode()
  {
    // Mixes the five field hashes with multiplier 17 starting from 527; it uses the same fields as
    // isEqualTo, so equal items always hash equally.
    return ((((name.hashCode() + 527) * 17 + absolutePath.hashCode()) * 17 + Booleans.hashCode(isDirectory)) * 17 + Longs.hashCode(size)) * 17 + Longs.hashCode(modifyTime);
  }
  
  @Override
  public boolean isDirectory()
  {
    return isDirectory;
  }
  
  @Override
  public String toString()
  {
    return MoreObjects.toStringHelper("LocalFileItem").omitNullValues().add("name", name).add("absolutePath", absolutePath).add("isDirectory", isDirectory).add("size", size).add("modifyTime", modifyTime).toString();
  }
  
  /**
   * Collects the attributes in any order; each setter clears its bit in initBits (name 1,
   * absolutePath 2, isDirectory 4, size 8, modifyTime 16) and returns the builder for chaining.
   * Setting an attribute twice keeps the last value.
   */
  public static final class LocalFileItemBuilder
  {
    private String absolutePath;
    // one bit per required attribute that has not been set yet
    private long initBits = 31L;
    private boolean isDirectory;
    private long modifyTime;
    private String name;
    private long size;
    
    private LocalFileItemBuilder() {}
    
    private String missingAttributesMessage()
    {
      List localList = Lists.newArrayList();
      // Example: with only name and size set, initBits is 31 & ~1 & ~8 = 22, so absolutePath,
      // isDirectory and modifyTime are listed, in that order.
      if ((initBits & 1L) != 0L) {
        localList.add("name");
      }
      if ((initBits & 2L) != 0L) {
        localList.add("absolutePath");
      }
      if ((initBits & 4L) != 0L) {
        localList.add("isDirectory");
      }
      if ((initBits & 8L) != 0L) {
        localList.add("size");
      }
      if ((initBits & 16L) != 0L) {
        localList.add("modifyTime");
      }
      return "Cannot build LocalFileItem, some of required attributes are not set " + localList;
    }
    
    public LocalFileItem build()
    {
      // build() leaves the builder unchanged, so calling it again yields another equal item.
      if (initBits != 0L) {
        throw new IllegalStateException(missingAttributesMessage());
      }
      return new LocalFileItem(name, absolutePath, isDirectory, size, modifyTime);
    }
    
    public final LocalFileItemBuilder setAbsolutePath(String absolutePath)
    {
      // Guava's checkNotNull throws NullPointerException named after the attribute before the
      // assignment, leaving the bit set and any earlier value in place.
      this.absolutePath = Preconditions.checkNotNull(absolutePath, "absolutePath");
      initBits &= ~2L;
      return this;
    }
    
    public final LocalFileItemBuilder setDirectory(boolean isDirectory)
    {
      this.isDirectory = isDirectory;
      initBits &= ~4L;
      return this;
    }
    
    public final LocalFileItemBuilder setModifyTime(long modifyTime)
    {
      this.modifyTime = modifyTime;
      initBits &= ~16L;
      return this;
    }
    
    public final LocalFileItemBuilder setName(String name)
    {
      this.name = Preconditions.checkNotNull(name, "name");
      initBits &= ~1L;
      return this;
    }
    
    public final LocalFileItemBuilder setSize(long size)
    {
      this.size = size;
      initBits &= ~8L;
      return this;
    }
  }
}
