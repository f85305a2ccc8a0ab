package ru.yandex.blackwolf.model;

/**
 * Singleton album id. Its constructor is private, so INSTANCE is the only object of this type.
 */
public final class CameraAlbumId extends SliceAlbumId {
    public static final CameraAlbumId INSTANCE = new CameraAlbumId();

    /**
     * Passes code 1 to the base class. The value must stay distinct from the other SliceAlbumId
     * codes.
     */
    private CameraAlbumId() {
        super(1, null);
    }
}
