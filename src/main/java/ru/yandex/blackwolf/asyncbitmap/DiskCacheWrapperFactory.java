/*
 * Dagger factory for the disk LRU cache wrapper, which CacheModule builds from a cache-directory
 * provider and the developer settings. The settings are resolved on each get. The directory
 * provider itself is handed to the module, so the module decides when the File is obtained. A null
 * result fails with NullPointerException.
 */
package ru.yandex.blackwolf.asyncbitmap;

import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper2;

import java.io.File;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ru.yandex.blackwolf.DeveloperSettings;

public final class DiskCacheWrapperFactory implements Factory {

    private final CacheModule module;

    private final Provider<File> fileProvider;

    private final Provider<DeveloperSettings> cacheConfigProvider;

    public DiskCacheWrapperFactory(CacheModule module, Provider<File> fileProvider, Provider<DeveloperSettings> cacheConfigProvider) {
        this.module = module;
        this.fileProvider = fileProvider;
        this.cacheConfigProvider = cacheConfigProvider;
    }

    public static DiskLruCacheWrapper2 provideDiskCache(CacheModule instance, Provider<File> fileProvider, Provider<DeveloperSettings> cacheConfigProvider) {
        // Only the settings are resolved here. The File provider passes through unresolved.
        return provideDiskCache(instance, fileProvider, cacheConfigProvider.get());
    }

    public static DiskLruCacheWrapper2 provideDiskCache(CacheModule instance, Provider<File> fileProvider, DeveloperSettings cacheConfigProvider) {
        return Preconditions.checkNotNull(instance.provideDiskCacheFromSettings(fileProvider, cacheConfigProvider), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static DiskCacheWrapperFactory create(CacheModule module, Provider<File> fileProvider, Provider<DeveloperSettings> cacheConfigProvider) {
        return new DiskCacheWrapperFactory(module, fileProvider, cacheConfigProvider);
    }

    public DiskLruCacheWrapper2 createDiskCache() {
        // Each get builds through the module again, and this class keeps no instance.
        return provideDiskCache(module, fileProvider, cacheConfigProvider);
    }

    @Override
    public Object get() {
        return createDiskCache();
    }
}
