/*
 * Dagger factory that builds a FileInfoCollector from ContentResolver, FileSystem and FileHasher
 * providers. get, getInstance and the static provideInstance all end in the same constructor call.
 */
package ru.yandex.blackwolf.utils;

import android.content.ContentResolver;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.upload.hash.FileHasher;
import ru.yandex.blackwolf.util.FileSystem;

public final class MediaStoreFactory implements Factory {
    private final Provider<ContentResolver> contentResolverProvider;

    private final Provider<FileSystem> fileSystemProvider;

    private final Provider<FileHasher> fileHasherProvider;

    public MediaStoreFactory(Provider<ContentResolver> provider, Provider<FileSystem> provider2, Provider<FileHasher> provider3) {
        this.contentResolverProvider = provider;
        this.fileSystemProvider = provider2;
        this.fileHasherProvider = provider3;
    }

    public FileInfoCollector getInstance() {
        return provideInstance(this.contentResolverProvider, this.fileSystemProvider, this.fileHasherProvider);
    }

    public static FileInfoCollector provideInstance(Provider<ContentResolver> provider, Provider<FileSystem> provider2, Provider<FileHasher> provider3) {
        // Providers are resolved on every call, in constructor-argument order, so each call yields
        // a separate FileInfoCollector.
        return new FileInfoCollector(provider.get(), provider2.get(), provider3.get());
    }

    public static MediaStoreFactory create(Provider<ContentResolver> provider, Provider<FileSystem> provider2, Provider<FileHasher> provider3) {
        // Only stores the three providers; nothing is resolved until an instance is requested.
        return new MediaStoreFactory(provider, provider2, provider3);
    }

    @Override
    public Object get() {
        return getInstance();
    }
}
