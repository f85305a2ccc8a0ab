package ru.yandex.blackwolf.model;

/**
 * Singleton album id. Its constructor is private, so INSTANCE is the only object of this type.
 */
public final class VideosAlbumId extends SliceAlbumId {
    public static final VideosAlbumId INSTANCE = new VideosAlbumId();

    /**
     * Passes code 3 to the base class. The value must stay distinct from the other SliceAlbumId
     * codes.
     */
    private VideosAlbumId() {
        super(3, null);
    }
}
