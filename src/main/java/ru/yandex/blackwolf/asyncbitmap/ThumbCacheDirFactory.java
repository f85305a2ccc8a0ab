/*
 * Supplies the thumbnail cache directory by reading the storage provider and asking the cache
 * module for its thumb cache dir. get() calls provide(), which calls the static helpers. They read
 * storage, call the module and reject a null result, and they repeat this on each call.
 */
package ru.yandex.blackwolf.asyncbitmap;

import java.io.File;

import javax.inject.Provider;

import ru.yandex.blackwolf.Storage;

public final class ThumbCacheDirFactory implements dagger.internal.Factory<File> {
   private final CacheModule component;

   private final Provider<Storage> storageProvider;

   public ThumbCacheDirFactory(CacheModule component, Provider<Storage> storageProvider) {
      this.component = component;
      this.storageProvider = storageProvider;
   }

   public File provide() {
      return provideCacheDir(component, storageProvider);
   }

   @Override
   public File get() {
      return provide();
   }

   public static File provideCacheDir(CacheModule instance, Provider<Storage> storageProvider) {
      return provideCacheDirFrom(instance, storageProvider.get());
   }

   public static File provideCacheDirFrom(CacheModule instance, Storage storage) {
      // If the module returns a null directory, this throws NullPointerException with this
      // message.
      return dagger.internal.Preconditions.checkNotNull(instance.provideThumbCacheDir(storage), "Cannot return null from a non-@Nullable @Provides method");
   }

   public static ThumbCacheDirFactory create(CacheModule component, Provider<Storage> storageProvider) {
      return new ThumbCacheDirFactory(component, storageProvider);
   }
}
