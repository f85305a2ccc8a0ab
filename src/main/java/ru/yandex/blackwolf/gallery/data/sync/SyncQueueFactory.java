/*
 * Dagger-style factory that produces a HeadersProcessor. Its constructor takes the
 * GalleryDataProvider first and the MediaItemDao second, the reverse of SyncPairFactory's order.
 */
package ru.yandex.blackwolf.gallery.data.sync;

import javax.inject.Provider;

import ru.yandex.blackwolf.gallery.data.database.GalleryDataProvider;
import ru.yandex.blackwolf.gallery.data.database.MediaItemDao;

public final class SyncQueueFactory implements dagger.internal.Factory {
    private final Provider<GalleryDataProvider> albumDatabaseProvider;

    private final Provider<MediaItemDao> localDatabaseProvider;

    public SyncQueueFactory(Provider<GalleryDataProvider> albumDatabaseProvider, Provider<MediaItemDao> localDatabaseProvider) {
        this.albumDatabaseProvider = albumDatabaseProvider;
        this.localDatabaseProvider = localDatabaseProvider;
    }

    /**
     * Each call resolves both providers again and builds a new HeadersProcessor.
     */
    public HeadersProcessor newQuery() {
        return createQuery(albumDatabaseProvider, localDatabaseProvider);
    }

    public static SyncQueueFactory create(Provider<GalleryDataProvider> albumDatabaseProvider, Provider<MediaItemDao> localDatabaseProvider) {
        return new SyncQueueFactory(albumDatabaseProvider, localDatabaseProvider);
    }

    /**
     * The providers are read left to right; a provider that throws stops construction before any
     * HeadersProcessor exists.
     */
    public static HeadersProcessor createQuery(Provider<GalleryDataProvider> albumDatabaseProvider, Provider<MediaItemDao> localDatabaseProvider) {
        return new HeadersProcessor(albumDatabaseProvider.get(), localDatabaseProvider.get());
    }

    @Override
    public Object get() {
        return newQuery();
    }
}
