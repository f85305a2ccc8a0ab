/*
 * Dagger factory that yields the cache directory File, which CacheModule builds from the Storage.
 * It resolves the Storage from its provider on every get and rejects a null result.
 */
package ru.yandex.blackwolf.asyncbitmap;

import java.io.File;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ru.yandex.blackwolf.Storage;

public final class CacheDirFactory implements Factory {

    private final CacheModule module;

    private final Provider<Storage> storageProvider;

    public CacheDirFactory(CacheModule module, Provider<Storage> storageProvider) {
        this.module = module;
        this.storageProvider = storageProvider;
    }

    public static File provideCacheDir(CacheModule instance, Provider<Storage> storageProvider) {
        return provideCacheDir(instance, storageProvider.get());
    }

    public static File provideCacheDir(CacheModule instance, Storage storageProvider) {
        // Dagger's checkNotNull throws NullPointerException with this message, so a null directory
        // fails at injection time rather than later.
        return Preconditions.checkNotNull(instance.provideCacheDir(storageProvider), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static CacheDirFactory create(CacheModule module, Provider<Storage> storageProvider) {
        return new CacheDirFactory(module, storageProvider);
    }

    public File createCacheDir() {
        // Nothing is cached here: each call asks the module again.
        return provideCacheDir(module, storageProvider);
    }

    @Override
    public Object get() {
        return createCacheDir();
    }
}
