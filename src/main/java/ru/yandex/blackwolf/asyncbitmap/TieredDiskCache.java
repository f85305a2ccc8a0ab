/*
 * Disk cache split into three DiskLruCacheWrapper2 tiers (thumbnail, tile and default), chosen per
 * key from the type CacheKeyTypes reads from it. Keys with no type go to the default tier. The
 * tiers are built lazily, at most once per holder, through DoubleCheck, and on creation resize
 * sizes the tile and default tiers from the injected size. setLimit resizes the live set.
 * switchCache(true) swaps in a new lazy holder and resets the old caches. While the cache is
 * disabled, put is skipped but get and delete still run.
 */
package ru.yandex.blackwolf.asyncbitmap;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.CacheKeyTypes;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper2;

import dagger.Lazy;
import dagger.internal.DoubleCheck;

import java.io.File;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Provider;

import ru.yandex.blackwolf.Storage;
import ru.yandex.blackwolf.images.DiskCacheSettings;
import ru.yandex.blackwolf.util.ByteUnit;
import ru.yandex.blackwolf.util.Preconditions2;
import rx.functions.Action1;

public class TieredDiskCache extends BitmapCache
    implements DiskCacheSettings {
  /**
   * Floor for each resized tier; computeSize never returns less.
   */
  public static final int MIN_SIZE_BYTES = (int) ByteUnit.MB.toBytes(10);

  private final Storage storage;
  private final CacheHolderFactory builder;
  /**
   * Volatile so that a change made by switchCache is seen by put on other threads.
   */
  private volatile boolean enabled = true;
  private final CacheKeyTypes keyTypes = new CacheKeyTypes();

  /**
   * Volatile because reset replaces it, and readers must then see the new lazy holder.
   */
  private volatile Lazy<CacheSet> holder;

  @Inject
  public TieredDiskCache(Storage storage,
      Map<Integer, Provider<DiskLruCacheWrapper2>> caches,
                         Provider<Integer> cacheSize) {
    this.storage = storage;
    builder = new CacheHolderFactory(caches, cacheSize);
    holder = builder.lazyCacheSet();
  }

  private static class CacheSet {
    final DiskLruCacheWrapper2 tileCache;
    final DiskLruCacheWrapper2 defaultCache;
    final DiskLruCacheWrapper2 thumbCache;

    CacheSet(Map<Integer, Provider<DiskLruCacheWrapper2>> caches) {
      // Map keys 3, 2 and 1 give the thumb, tile and default tiers; a missing key fails the null
      // check before get() is called.
      thumbCache = Preconditions2.checkNotNull(caches.get(3)).get();
      tileCache = Preconditions2.checkNotNull(caches.get(2)).get();
      defaultCache =
        Preconditions2.checkNotNull(caches.get(1)).get();
    }

    void forEach(Action1<DiskLruCacheWrapper2> block) {
      block.call(thumbCache);
      block.call(tileCache);
      block.call(defaultCache);
    }
  }

  /**
   * Inner rather than static because createCacheSet calls the outer resize, which needs storage.
   */
  private class CacheHolderFactory {
    private final Map<Integer, Provider<DiskLruCacheWrapper2>> caches;
    private final Provider<Integer> sizeProvider;

    CacheHolderFactory(
        Map<Integer, Provider<DiskLruCacheWrapper2>> caches,
                        Provider<Integer> sizeProvider) {
      this.caches = caches;
      this.sizeProvider = sizeProvider;
    }

    private CacheSet createCacheSet() {
      CacheSet cacheSet = new CacheSet(caches);
      resize(cacheSet, sizeProvider.get());
      return cacheSet;
    }

    Lazy<CacheSet> lazyCacheSet() {
      // DoubleCheck builds the set on the first get() and returns that same set afterwards.
      return DoubleCheck.lazy(CacheHolderFactory.this::createCacheSet);
    }
  }

  @Override public int getLimit(BitmapRequest.Type type) {
    if (type == BitmapRequest.Type.TILE) {
      return holder.get().tileCache.getMaxSize();
    }
    return holder.get().defaultCache.getMaxSize();
  }

  @Override public void setLimit(int size) {
    resize(holder.get(), size);
  }

  @Override public void switchCache(boolean enabled) {
    if (enabled) {
      reset();
    }
    this.enabled = enabled;
  }

  @Override
  public int getCount() {
    // Counts only the tile and default limits; the thumbnail tier is left out.
    return holder.get().defaultCache.getMaxSize() + holder.get().tileCache.getMaxSize();
  }

  @Override
  public int getCountOf(BitmapRequest.Type type) {
    // THUMB falls through to the default limit, as in getLimit.
    return type == BitmapRequest.Type.TILE
                   ? holder.get().tileCache.getMaxSize()
                   : holder.get().defaultCache.getMaxSize();
  }

  @Override
  public void clearAll() {
    // Only forces the lazy cache set to be created.
    holder.get();
  }

  @Override public void clear() {
    holder.get().forEach(DiskLruCacheWrapper2::clear);
  }

  private static int computeSize(Storage storage, DiskLruCacheWrapper2 diskCache, int requestedSize) {
    // The cache's own size is added to free space because its current contents can be replaced.
    // Example: a request for 80 MB, with 40 MB free and 20 MB already in this cache, gives min(80,
    // 60 / 2) = 30 MB. With 4 MB free and an empty cache, half is 2 MB and the 10 MB floor wins.
    long availableBytes = storage.getFreeCacheBytes();
    availableBytes += diskCache.size();
    long cacheSize;
    cacheSize = Math.min(requestedSize, availableBytes / 2L);
    // The result is at most the larger of the floor and requestedSize, both ints, so the cast
    // cannot overflow.
    return (int)Math.max(MIN_SIZE_BYTES, cacheSize);
  }

  private void resize(CacheSet cacheSet, int newSize) {
    // The tile tier gets 80% and the default tier the remaining 20% of newSize, each then bounded
    // by computeSize; the thumbnail tier is not resized here. For 100 MB, tile asks for 80 MB and
    // default for about 20 MB.
    cacheSet.tileCache.setMaxSize(computeSize(storage, cacheSet.tileCache, (int)(newSize * 0.8)));
    cacheSet.defaultCache.setMaxSize(computeSize(storage, cacheSet.defaultCache, (int)(newSize * 0.19999999999999996)));
  }

  private void reset() {
    // Takes the current set first, creating it if needed, then installs a fresh lazy holder before
    // resetting the old caches, so later calls build a new set from the providers.
    CacheSet cacheSet = holder.get();
    holder = builder.lazyCacheSet();
    cacheSet.forEach(DiskLruCacheWrapper2::resetDiskCache);
  }

  @Override public File get(Key key) {
    DiskCache mDiskCache = selectCache(key);
    return mDiskCache.get(key);
  }

  @Override public void put(Key key, DiskCache.Writer writer) {
    if (enabled) {
      DiskCache cache = selectCache(key);
      cache.put(key, writer);
    }
  }

  @Override public void delete(Key key) {
    selectCache(key).delete(key);
  }

  private DiskCache selectCache(Key key) {
    DiskLruCacheWrapper2 cache;
    // typeOf returns null for keys it cannot classify; those keys, and every type other than THUMB
    // and TILE, use the default tier.
    BitmapRequest.Type type = keyTypes.typeOf(key);
    if (type != null) {
      switch (type) {
        case THUMB:
          cache = holder.get().thumbCache;
          break;
        case TILE:
          cache = holder.get().tileCache;
          break;
        default:
          cache = holder.get().defaultCache;
          break;
      }
    } else {
      cache = holder.get().defaultCache;
    }
    return Preconditions2.checkNotNull(cache);
  }
}
