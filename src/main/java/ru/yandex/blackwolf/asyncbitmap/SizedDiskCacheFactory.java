/*
 * Dagger factory for a disk LRU cache wrapper, which CacheModule's provideTempDiskCache builds
 * from a cache-directory provider and an integer size. The size is resolved and unboxed on each
 * get, while the directory provider goes to the module unresolved. A null result fails with
 * NullPointerException.
 */
package ru.yandex.blackwolf.asyncbitmap;

import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper2;

import java.io.File;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SizedDiskCacheFactory implements Factory {

    private final CacheModule module;

    private final Provider<File> fileProvider;

    private final Provider<Integer> sizeProvider;

    public SizedDiskCacheFactory(CacheModule module, Provider<File> fileProvider, Provider<Integer> sizeProvider) {
        this.module = module;
        this.fileProvider = fileProvider;
        this.sizeProvider = sizeProvider;
    }

    public static DiskLruCacheWrapper2 provideSizedDiskCache(CacheModule instance, Provider<File> fileProvider, int sizeProvider) {
        return Preconditions.checkNotNull(instance.provideTempDiskCache(fileProvider, sizeProvider), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static DiskLruCacheWrapper2 provideSizedDiskCache(CacheModule instance, Provider<File> fileProvider, Provider<Integer> sizeProvider) {
        // intValue unboxes the provided Integer, so a null size throws NullPointerException before
        // the module is called.
        return provideSizedDiskCache(instance, fileProvider, sizeProvider.get().intValue());
    }

    public static SizedDiskCacheFactory create(CacheModule module, Provider<File> fileProvider, Provider<Integer> sizeProvider) {
        return new SizedDiskCacheFactory(module, fileProvider, sizeProvider);
    }

    public DiskLruCacheWrapper2 createSizedDiskCache() {
        // Each get asks the module again, and no instance is kept here.
        return provideSizedDiskCache(module, fileProvider, sizeProvider);
    }

    @Override
    public Object get() {
        return createSizedDiskCache();
    }
}
