/*
 * Builds the disk LRU cache wrapper for injection. It passes the cache module a directory provider
 * and a size read from a size provider. get() and provide() both go through the static helpers,
 * which read the size, call the module and reject a null result. Nothing is stored here, so each
 * call asks the module again.
 */
package ru.yandex.blackwolf.asyncbitmap;

import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper2;

import java.io.File;

import javax.inject.Provider;

public final class DiskLruCacheFactory implements dagger.internal.Factory<DiskLruCacheWrapper2> {
   private final CacheModule component;

   private final Provider<File> diskCacheDirProvider;

   private final Provider<Integer> diskCacheSizeProvider;

   public DiskLruCacheFactory(CacheModule component, Provider<File> diskCacheDirProvider, Provider<Integer> diskCacheSizeProvider) {
      this.component = component;
      this.diskCacheDirProvider = diskCacheDirProvider;
      this.diskCacheSizeProvider = diskCacheSizeProvider;
   }

   public DiskLruCacheWrapper2 provide() {
      return provideDiskLruCacheFrom(component, diskCacheDirProvider, diskCacheSizeProvider);
   }

   @Override
   public DiskLruCacheWrapper2 get() {
      return provide();
   }

   public static DiskLruCacheWrapper2 provideDiskLruCache(CacheModule instance, Provider<File> diskCacheDirProvider, int diskCacheSize) {
      // checkNotNull throws NullPointerException with this message if the module returns null.
      return dagger.internal.Preconditions.checkNotNull(instance.provideDiskCache(diskCacheDirProvider, diskCacheSize), "Cannot return null from a non-@Nullable @Provides method");
   }

   public static DiskLruCacheWrapper2 provideDiskLruCacheFrom(CacheModule instance, Provider<File> diskCacheDirProvider, Provider<Integer> diskCacheSizeProvider) {
      // The size provider is read here and unboxed to int, so a null Integer throws
      // NullPointerException. The directory provider is passed on without being read.
      return provideDiskLruCache(instance, diskCacheDirProvider, diskCacheSizeProvider.get());
   }

   public static DiskLruCacheFactory create(CacheModule component, Provider<File> diskCacheDirProvider, Provider<Integer> diskCacheSizeProvider) {
      return new DiskLruCacheFactory(component, diskCacheDirProvider, diskCacheSizeProvider);
   }
}
