package ru.yandex.blackwolf.gallery.ui.list;

import ru.yandex.blackwolf.gallery.GalleryResources;

/**
 * Fixed header for albums; a new HeaderConfig is built on every getModel() call.
 */
public final class UnbeautifulAlbumHeader extends ConstantHeaderViewModel {
    public static final UnbeautifulAlbumHeader INSTANCE = new UnbeautifulAlbumHeader();

    private UnbeautifulAlbumHeader() {
        super(null);
    }

    @Override
    public HeaderConfig getModel() {
        return new HeaderConfig(true, GalleryResources.StringIds.album_header_unbeautiful, false, 0, GalleryResources.DrawableIds.ic_album_header_beauty, 12, null);
    }
}
