/*
 * Dagger factory producing an OnFinishedCallback from an AlbumDatabase and a ReadonlyAlbumsToggle.
 * get() and getInstance() resolve both providers through newInstance, which hands the resolved
 * values to provideAlbumsBridge. That method leaves construction to
 * AlbumDeleteAllModule.provideDeleteAll.
 */
package ru.yandex.blackwolf.albums.di;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ru.yandex.blackwolf.albums.AlbumDatabase;
import ru.yandex.blackwolf.callbacks.OnFinishedCallback;
import ru.yandex.blackwolf.features.ReadonlyAlbumsToggle;

public final class AlbumsProviderFactory implements Factory {
    private final Provider<AlbumDatabase> albumsProvider;
    private final Provider<ReadonlyAlbumsToggle> toggleProvider;

    public AlbumsProviderFactory(Provider<AlbumDatabase> provider, Provider<ReadonlyAlbumsToggle> provider2) {
        this.albumsProvider = provider;
        this.toggleProvider = provider2;
    }

    public OnFinishedCallback getInstance() {
        return newInstance(this.albumsProvider, this.toggleProvider);
    }

    @Override
    public Object get() {
        return getInstance();
    }

    /**
     * Resolves both providers on every call, database first and then toggle.
     */
    public static OnFinishedCallback newInstance(Provider<AlbumDatabase> provider, Provider<ReadonlyAlbumsToggle> provider2) {
        return provideAlbumsBridge(provider.get(), provider2.get());
    }

    /**
     * Rejects a null result from the module with Dagger's Preconditions.checkNotNull, which throws
     * NullPointerException with the given message, so callers never receive null.
     */
    public static OnFinishedCallback provideAlbumsBridge(AlbumDatabase albumDatabase, ReadonlyAlbumsToggle readonlyAlbumsToggle) {
        return Preconditions.checkNotNull(AlbumDeleteAllModule.provideDeleteAll(albumDatabase, readonlyAlbumsToggle), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static AlbumsProviderFactory create(Provider<AlbumDatabase> provider, Provider<ReadonlyAlbumsToggle> provider2) {
        return new AlbumsProviderFactory(provider, provider2);
    }
}
