/*
 * Supplies the temporary download directory by reading the storage provider and asking the cache
 * module for its temp cache dir. get(), provide() and the static helpers form one chain: read
 * storage, call the module, then reject null. Nothing is cached, so each get() calls the module
 * again.
 */
package ru.yandex.blackwolf.asyncbitmap;

import java.io.File;

import javax.inject.Provider;

import ru.yandex.blackwolf.Storage;

public final class DownloadDirFactory implements dagger.internal.Factory<File> {
   private final CacheModule component;

   private final Provider<Storage> storageProvider;

   public DownloadDirFactory(CacheModule component, Provider<Storage> storageProvider) {
      this.component = component;
      this.storageProvider = storageProvider;
   }

   public File provide() {
      return provideDownloadDir(component, storageProvider);
   }

   @Override
   public File get() {
      return provide();
   }

   public static File provideDownloadDir(CacheModule instance, Provider<Storage> storageProvider) {
      return provideDownloadDirFrom(instance, storageProvider.get());
   }

   public static File provideDownloadDirFrom(CacheModule instance, Storage storage) {
      // If the module returns a null directory, this throws NullPointerException with this
      // message.
      return dagger.internal.Preconditions.checkNotNull(instance.provideTempCacheDir(storage), "Cannot return null from a non-@Nullable @Provides method");
   }

   public static DownloadDirFactory create(CacheModule component, Provider<Storage> storageProvider) {
      return new DownloadDirFactory(component, storageProvider);
   }
}
