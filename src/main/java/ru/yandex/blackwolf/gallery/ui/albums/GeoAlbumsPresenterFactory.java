/*
 * Dagger factory for GeoAlbumsPresenter that keeps providers of GalleryProvider, AlbumsNavigator
 * and AlbumCreator; each get resolves all three and builds a new presenter from them in that
 * order.
 */
package ru.yandex.blackwolf.gallery.ui.albums;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.gallery.data.provider.GalleryProvider;

public final class GeoAlbumsPresenterFactory implements Factory<GeoAlbumsPresenter> {
    private final Provider<GalleryProvider> dataProvider;
    private final Provider<AlbumsNavigator> navigatorProvider;
    /**
     * Holds the AlbumCreator provider; the presenter receives the AlbumCreator resolved from it,
     * not the provider.
     */
    private final Provider<AlbumCreator> albumCreatorProvider;

    public GeoAlbumsPresenterFactory(Provider<GalleryProvider> dataProvider, Provider<AlbumsNavigator> navigatorProvider, Provider<AlbumCreator> albumCreatorProvider) {
        this.dataProvider = dataProvider;
        this.navigatorProvider = navigatorProvider;
        this.albumCreatorProvider = albumCreatorProvider;
    }

    public static GeoAlbumsPresenterFactory create(Provider<GalleryProvider> provider, Provider<AlbumsNavigator> provider2, Provider<AlbumCreator> provider3) {
        return new GeoAlbumsPresenterFactory(provider, provider2, provider3);
    }

    public static GeoAlbumsPresenter createPresenter(Provider<GalleryProvider> provider, Provider<AlbumsNavigator> provider2, Provider<AlbumCreator> provider3) {
        // Provider calls run left to right, so dataProvider is asked first; nothing is cached
        // between calls.
        return new GeoAlbumsPresenter(provider.get(), provider2.get(), provider3.get());
    }

    @Override // javax.inject.Provider
    public GeoAlbumsPresenter get() {
        return createPresenter(this.dataProvider, this.navigatorProvider, this.albumCreatorProvider);
    }
}
