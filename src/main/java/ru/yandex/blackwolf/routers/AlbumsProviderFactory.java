/*
 * Dagger factory that turns a GalleryAlbumsRouterAdapter into an AlbumsNavigator through
 * RouterUtils.asAlbumsRouter. The instance methods resolve the stored provider and pass its value
 * to the static provideAlbums overloads.
 */
package ru.yandex.blackwolf.routers;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ru.yandex.blackwolf.gallery.ui.albums.AlbumsNavigator;

public final class AlbumsProviderFactory implements Factory {
    private final Provider<GalleryAlbumsRouterAdapter> albumsProvider;

    public AlbumsProviderFactory(Provider<GalleryAlbumsRouterAdapter> provider) {
        this.albumsProvider = provider;
    }

    public static AlbumsNavigator provideAlbums(Provider<GalleryAlbumsRouterAdapter> provider) {
        return provideAlbums(provider.get());
    }

    /**
     * A null from asAlbumsRouter makes checkNotNull throw a NullPointerException with this message
     * instead of returning it.
     */
    public static AlbumsNavigator provideAlbums(GalleryAlbumsRouterAdapter galleryAlbumsRouter) {
        return Preconditions.checkNotNull(RouterUtils.asAlbumsRouter(galleryAlbumsRouter), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static AlbumsProviderFactory create(Provider<GalleryAlbumsRouterAdapter> provider) {
        return new AlbumsProviderFactory(provider);
    }

    public AlbumsNavigator provide() {
        return provideAlbums(this.albumsProvider);
    }

    /**
     * Each call resolves the adapter provider anew and runs the conversion again; no result is
     * kept here.
     */
    @Override
    public Object get() {
        return provide();
    }
}
