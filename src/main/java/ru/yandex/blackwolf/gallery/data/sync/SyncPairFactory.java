/*
 * Dagger-style factory that builds an ItemsProcessor from a MediaItemDao provider and a
 * GalleryDataProvider provider. Both get and newTask go through the static createTask, which
 * resolves both providers on each call, while create only stores them.
 */
package ru.yandex.blackwolf.gallery.data.sync;

import javax.inject.Provider;

import ru.yandex.blackwolf.gallery.data.database.GalleryDataProvider;
import ru.yandex.blackwolf.gallery.data.database.MediaItemDao;

public final class SyncPairFactory implements dagger.internal.Factory {
    private final Provider<MediaItemDao> localDatabaseProvider;

    private final Provider<GalleryDataProvider> remoteDatabaseProvider;

    public SyncPairFactory(Provider<MediaItemDao> localDatabaseProvider, Provider<GalleryDataProvider> remoteDatabaseProvider) {
        this.localDatabaseProvider = localDatabaseProvider;
        this.remoteDatabaseProvider = remoteDatabaseProvider;
    }

    public ItemsProcessor newTask() {
        return createTask(localDatabaseProvider, remoteDatabaseProvider);
    }

    public static SyncPairFactory create(Provider<MediaItemDao> localDatabaseProvider, Provider<GalleryDataProvider> remoteDatabaseProvider) {
        return new SyncPairFactory(localDatabaseProvider, remoteDatabaseProvider);
    }

    /**
     * The MediaItemDao goes first and the GalleryDataProvider second, in the order of the
     * ItemsProcessor constructor's parameters.
     */
    public static ItemsProcessor createTask(Provider<MediaItemDao> localDatabaseProvider, Provider<GalleryDataProvider> remoteDatabaseProvider) {
        return new ItemsProcessor(localDatabaseProvider.get(), remoteDatabaseProvider.get());
    }

    @Override
    public Object get() {
        return newTask();
    }
}
