/*
 * Makes an AlbumCoverProvider for an album id, paired with a GalleryProvider taken from the
 * injected provider on each createAlbum call rather than once at construction.
 */
package ru.yandex.blackwolf.gallery.ui.albums;

import javax.inject.Inject;
import javax.inject.Provider;

import ru.yandex.blackwolf.gallery.data.provider.GalleryProvider;

public final class AlbumCreator {
    private final Provider<GalleryProvider> dataProvider;

    @Inject
    public AlbumCreator(Provider<GalleryProvider> dataProvider) {
        this.dataProvider = dataProvider;
    }

    public AlbumCoverProvider createAlbum(String albumId) {
        return new AlbumCoverProvider(albumId, dataProvider.get());
    }
}
