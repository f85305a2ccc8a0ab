/*
 * Dagger factory that builds AlbumItemMetaStorage from a DiskDatabase provider; get() and
 * getInstance() both route to the static newInstance, so every path constructs the storage the
 * same way.
 */
package ru.yandex.blackwolf.albums;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.provider.DiskDatabase;

public final class AlbumsFactory implements Factory {
    private final Provider<DiskDatabase> provider;

    public AlbumsFactory(Provider<DiskDatabase> provider2) {
        this.provider = provider2;
    }

    public AlbumItemMetaStorage getInstance() {
        return newInstance(this.provider);
    }

    @Override
    public Object get() {
        return getInstance();
    }

    /**
     * Resolves the provider at call time and creates a new AlbumItemMetaStorage on each call.
     */
    public static AlbumItemMetaStorage newInstance(Provider<DiskDatabase> provider2) {
        return new AlbumItemMetaStorage(provider2.get());
    }

    public static AlbumsFactory create(Provider<DiskDatabase> provider2) {
        return new AlbumsFactory(provider2);
    }
}
