/*
 * Dagger-style factory that holds six Providers and builds a MediaStoreSyncer from them. The
 * instance paths, get and newSync, both go through the static createSync, so every path resolves
 * all six providers at call time. The static create only wraps the providers and resolves none of
 * them. The resolved values are passed by position, so createSync's argument order must stay
 * aligned with the MediaStoreSyncer constructor.
 */
package ru.yandex.blackwolf.gallery.data.sync;

import javax.inject.Provider;

import ru.yandex.blackwolf.gallery.data.database.GalleryDataProvider;
import ru.yandex.blackwolf.gallery.data.database.MediaItemDao;
import ru.yandex.blackwolf.gallery.data.provider.MediaStoreReader;
import ru.yandex.blackwolf.service.RequestListener;

public final class SyncFactory implements dagger.internal.Factory {
    /**
     * Providers are stored unresolved; nothing is fetched until newSync or get runs.
     */
    private final Provider<MediaStoreReader> mediaStoreReaderProvider;

    private final Provider<MediaItemDao> mediaItemDaoProvider;

    private final Provider<GalleryDataProvider> albumDatabaseProvider;

    private final Provider<PhotosliceMergeHandler> syncTaskProvider;

    private final Provider<AlbumSetBuilder> callbackProvider;

    private final Provider<RequestListener> serviceProvider;

    public SyncFactory(Provider<MediaStoreReader> mediaStoreReaderProvider, Provider<MediaItemDao> mediaItemDaoProvider, Provider<GalleryDataProvider> albumDatabaseProvider, Provider<PhotosliceMergeHandler> syncTaskProvider, Provider<AlbumSetBuilder> callbackProvider, Provider<RequestListener> serviceProvider) {
        this.mediaStoreReaderProvider = mediaStoreReaderProvider;
        this.mediaItemDaoProvider = mediaItemDaoProvider;
        this.albumDatabaseProvider = albumDatabaseProvider;
        this.syncTaskProvider = syncTaskProvider;
        this.callbackProvider = callbackProvider;
        this.serviceProvider = serviceProvider;
    }

    /**
     * Resolves the providers again on each call, so whether dependencies are shared between
     * syncers depends on each Provider's scope, not on this factory.
     */
    public MediaStoreSyncer newSync() {
        return createSync(mediaStoreReaderProvider, mediaItemDaoProvider, albumDatabaseProvider, syncTaskProvider, callbackProvider, serviceProvider);
    }

    public static SyncFactory create(Provider<MediaStoreReader> mediaStoreReaderProvider, Provider<MediaItemDao> mediaItemDaoProvider, Provider<GalleryDataProvider> albumDatabaseProvider, Provider<PhotosliceMergeHandler> syncTaskProvider, Provider<AlbumSetBuilder> callbackProvider, Provider<RequestListener> serviceProvider) {
        return new SyncFactory(mediaStoreReaderProvider, mediaItemDaoProvider, albumDatabaseProvider, syncTaskProvider, callbackProvider, serviceProvider);
    }

    /**
     * Java evaluates the get() calls left to right in parameter order; if any of them throws, no
     * MediaStoreSyncer is built and the exception propagates.
     */
    public static MediaStoreSyncer createSync(Provider<MediaStoreReader> mediaStoreReaderProvider, Provider<MediaItemDao> mediaItemDaoProvider, Provider<GalleryDataProvider> albumDatabaseProvider, Provider<PhotosliceMergeHandler> syncTaskProvider, Provider<AlbumSetBuilder> callbackProvider, Provider<RequestListener> serviceProvider) {
        return new MediaStoreSyncer(mediaStoreReaderProvider.get(), mediaItemDaoProvider.get(), albumDatabaseProvider.get(), syncTaskProvider.get(), callbackProvider.get(), serviceProvider.get());
    }

    /**
     * Satisfies dagger.internal.Factory by delegating to newSync, so each get() yields a new instance.
     */
    @Override
    public Object get() {
        return newSync();
    }
}
