package ru.yandex.blackwolf.gallery.data;

import javax.inject.Provider;

import ru.yandex.blackwolf.upload.UploadQueue;

/**
 * Despite its name this factory produces a GalleryCache, built from the upload queue and a
 * CachedHashObtainer; a new cache is made per call.
 */
public final class UploadSourceFactory implements dagger.internal.Factory {
    private final Provider<UploadQueue> uploadProvider;

    private final Provider<CachedHashObtainer> itemProvider;

    public UploadSourceFactory(Provider<UploadQueue> provider, Provider<CachedHashObtainer> provider2) {
        this.uploadProvider = provider;
        this.itemProvider = provider2;
    }

    public static GalleryCache newInstance(Provider<UploadQueue> provider, Provider<CachedHashObtainer> provider2) {
        // Both providers are resolved eagerly, upload queue first, on every call.
        return new GalleryCache(provider.get(), provider2.get());
    }

    public static UploadSourceFactory create(Provider<UploadQueue> provider, Provider<CachedHashObtainer> provider2) {
        return new UploadSourceFactory(provider, provider2);
    }

    public GalleryCache provide() {
        return newInstance(this.uploadProvider, this.itemProvider);
    }

    @Override
    public Object get() {
        return provide();
    }
}
