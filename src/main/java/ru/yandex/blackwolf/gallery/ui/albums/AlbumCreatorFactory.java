/*
 * Dagger factory for AlbumCreator: it keeps the GalleryProvider provider and, on each get, builds
 * a new AlbumCreator around that same provider.
 */
package ru.yandex.blackwolf.gallery.ui.albums;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.gallery.data.provider.GalleryProvider;

public final class AlbumCreatorFactory implements Factory<AlbumCreator> {
    private final Provider<GalleryProvider> dataProvider;

    public AlbumCreatorFactory(Provider<GalleryProvider> dataProvider) {
        this.dataProvider = dataProvider;
    }

    public static AlbumCreatorFactory create(Provider<GalleryProvider> dataProvider) {
        return new AlbumCreatorFactory(dataProvider);
    }

    public static AlbumCreator createAlbumCreator(Provider<GalleryProvider> provider) {
        // Passes the provider itself without calling get, so no GalleryProvider is resolved until
        // createAlbum runs.
        return new AlbumCreator(provider);
    }

    @Override // javax.inject.Provider
    public AlbumCreator get() {
        return createAlbumCreator(this.dataProvider);
    }
}
