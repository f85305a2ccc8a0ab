/*
 * Dagger factory for SyncAlbumsCommandHandler, wiring in a REST client, the album database,
 * AlbumItemMetaStorage and a ValueListener. It keeps four providers and resolves them only when an
 * instance is requested, through the static newInstance shared by get() and getInstance().
 */
package ru.yandex.blackwolf.albums;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.api.RestApiClient;
import ru.yandex.blackwolf.util.ValueListener;

public final class SnapshotControllerFactory implements Factory {
    private final Provider<RestApiClient> apiProvider;
    private final Provider<AlbumDatabase> albumsProvider;
    private final Provider<AlbumItemMetaStorage> albumsSyncerProvider;
    private final Provider<ValueListener> cacheProvider;

    public SnapshotControllerFactory(Provider<RestApiClient> provider, Provider<AlbumDatabase> provider2, Provider<AlbumItemMetaStorage> provider3, Provider<ValueListener> provider4) {
        this.apiProvider = provider;
        this.albumsProvider = provider2;
        this.albumsSyncerProvider = provider3;
        this.cacheProvider = provider4;
    }

    public SyncAlbumsCommandHandler getInstance() {
        return newInstance(this.apiProvider, this.albumsProvider, this.albumsSyncerProvider, this.cacheProvider);
    }

    @Override
    public Object get() {
        return getInstance();
    }

    /**
     * Calls get() on each provider in argument order and passes the results to the handler
     * constructor, so each call builds a new handler; the argument order must match the
     * constructor's parameter order.
     */
    public static SyncAlbumsCommandHandler newInstance(Provider<RestApiClient> provider, Provider<AlbumDatabase> provider2, Provider<AlbumItemMetaStorage> provider3, Provider<ValueListener> provider4) {
        return new SyncAlbumsCommandHandler(provider.get(), provider2.get(), provider3.get(), provider4.get());
    }

    /**
     * Static entry point that only stores the providers; nothing is resolved until get() runs.
     */
    public static SnapshotControllerFactory create(Provider<RestApiClient> provider, Provider<AlbumDatabase> provider2, Provider<AlbumItemMetaStorage> provider3, Provider<ValueListener> provider4) {
        return new SnapshotControllerFactory(provider, provider2, provider3, provider4);
    }
}
