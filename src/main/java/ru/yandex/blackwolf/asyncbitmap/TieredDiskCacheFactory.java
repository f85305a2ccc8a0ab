/*
 * Dagger factory for TieredDiskCache: create stores three providers, and each get() builds a new
 * cache through provideCache and newInstance.
 */
package ru.yandex.blackwolf.asyncbitmap;

import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper2;

import dagger.internal.Factory;

import java.util.Map;

import javax.inject.Provider;

import ru.yandex.blackwolf.Storage;

/**
 * Raw Factory type, so get() returns Object.
 */
public final class TieredDiskCacheFactory implements Factory {
  private final Provider<Storage> storageProvider;
  /**
   * Map from tier key to provider, as CacheSet expects, with keys 1, 2 and 3.
   */
  private final Provider<Map<Integer, Provider<DiskLruCacheWrapper2>>> cachesProvider;
  private final Provider<Integer> sizeProvider;

  public TieredDiskCacheFactory(Provider<Storage> storageProvider,
                                Provider<Map<Integer, Provider<DiskLruCacheWrapper2>>> cachesProvider,
                                Provider<Integer> sizeProvider) {
    this.storageProvider = storageProvider;
    this.cachesProvider = cachesProvider;
    this.sizeProvider = sizeProvider;
  }

  public static TieredDiskCache newInstance(Provider<Storage> storageProvider,
                                            Provider<Map<Integer, Provider<DiskLruCacheWrapper2>>> cachesProvider,
                                            Provider<Integer> sizeProvider) {
    // Storage and the cache map are resolved now, but the size provider is passed through. The
    // size is therefore read only when the cache set is first built, or rebuilt after a reset.
    return new TieredDiskCache(storageProvider.get(), cachesProvider.get(), sizeProvider);
  }

  public static TieredDiskCacheFactory create(Provider<Storage> storageProvider,
                                              Provider<Map<Integer, Provider<DiskLruCacheWrapper2>>> cachesProvider,
                                              Provider<Integer> sizeProvider) {
    return new TieredDiskCacheFactory(storageProvider, cachesProvider, sizeProvider);
  }

  public TieredDiskCache provideCache() {
    return newInstance(this.storageProvider, this.cachesProvider, this.sizeProvider);
  }

  @Override
  public Object get() {
    return provideCache();
  }
}
