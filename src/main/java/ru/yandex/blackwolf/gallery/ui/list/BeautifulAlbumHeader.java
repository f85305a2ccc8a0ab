package ru.yandex.blackwolf.gallery.ui.list;

import ru.yandex.blackwolf.gallery.GalleryResources;

/**
 * Counterpart of UnbeautifulAlbumHeader with a different title and the same icon.
 */
public final class BeautifulAlbumHeader extends ConstantHeaderViewModel {
    public static final BeautifulAlbumHeader INSTANCE = new BeautifulAlbumHeader();

    private BeautifulAlbumHeader() {
        super(null);
    }

    @Override
    public HeaderConfig getModel() {
        return new HeaderConfig(true, GalleryResources.StringIds.album_header_beautiful, false, 0, GalleryResources.DrawableIds.ic_album_header_beauty, 12, null);
    }
}
