package ru.yandex.blackwolf.model;

/**
 * Singleton album id. Its constructor is private, so INSTANCE is the only object of this type.
 */
public final class PhotosliceAlbumId extends SliceAlbumId {
    public static final PhotosliceAlbumId INSTANCE = new PhotosliceAlbumId();

    /**
     * Passes code 0 to the base class. The value must stay distinct from the other SliceAlbumId
     * codes.
     */
    private PhotosliceAlbumId() {
        super(0, null);
    }
}
