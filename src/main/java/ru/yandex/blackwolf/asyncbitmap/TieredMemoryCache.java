/*
 * In-memory resource cache split into two LRU tiers by image width. Entries whose width, as
 * MemoryKeyWidthExtractor reads it, is at most smallWidthLimit go to the small tier. All others,
 * and entries with no readable width, go to the large tier. Calls that take no key act on both
 * tiers, and size queries sum them.
 */
package ru.yandex.blackwolf.asyncbitmap;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.MemoryKeyWidthExtractor;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemoryCache;

/**
 * Disjoint cache
 */
public class TieredMemoryCache implements MemoryCache {
  private final MemoryCache largeCache;
  private final MemoryCache smallCache;

  private final MemoryKeyWidthExtractor keyWidthExtractor = new MemoryKeyWidthExtractor();
  private final int smallWidthLimit;

  public TieredMemoryCache(long size) {
    this(size, 50);
  }

  public TieredMemoryCache(long size, int smallWidthLimit) {
    // The large tier gets 7/8 and the small tier 1/8 of the total; for 80 MB that is 70 MB and 10
    // MB.
    largeCache = new LruResourceCache((long) (0.875 * size));
    smallCache = new LruResourceCache((long) (0.125 * size));
    this.smallWidthLimit = smallWidthLimit;
  }

  @Override public void setResourceRemovedListener(MemoryCache.ResourceRemovedListener listener) {
    largeCache.setResourceRemovedListener(listener);
    smallCache.setResourceRemovedListener(listener);
  }

  @Override public void setSizeMultiplier(float multiplier) {
    largeCache.setSizeMultiplier(multiplier);
    smallCache.setSizeMultiplier(multiplier);
  }

  private MemoryCache selectCache(Key key, Resource<?> resource) {
    Integer width = this.keyWidthExtractor.tryGetWidth(key, resource);
    // With the default limit of 50, width 50 goes to the small tier and width 51 to the large one.
    if (width == null || width > smallWidthLimit) {
      return largeCache;
    } else {
      return smallCache;
    }
  }

  @Override public Resource<?> remove(Key key) {
    // remove has no resource, so the tier is chosen from the key alone; an entry is found only if
    // the key yields the same width as it did at put.
    return selectCache(key, null).remove(key);
  }

  @Override public Resource<?> put(Key key, Resource<?> resource) {
    return selectCache(key, resource).put(key, resource);
  }

  @Override public void clearMemory() {
    largeCache.clearMemory();
    smallCache.clearMemory();
  }

  @Override public void trimMemory(int level) {
    largeCache.trimMemory(level);
    smallCache.trimMemory(level);
  }

  @Override public long getCurrentSize() {
    return largeCache.getCurrentSize() + smallCache.getCurrentSize();
  }

  @Override public long getMaxSize() {
    return largeCache.getMaxSize() + smallCache.getMaxSize();
  }
}
