package ru.yandex.blackwolf.model;

/**
 * Singleton album id. Its constructor is private, so INSTANCE is the only object of this type.
 */
public final class ScreenshotsAlbumId extends SliceAlbumId {
    public static final ScreenshotsAlbumId INSTANCE = new ScreenshotsAlbumId();

    /**
     * Passes code 2 to the base class. The value must stay distinct from the other SliceAlbumId
     * codes.
     */
    private ScreenshotsAlbumId() {
        super(2, null);
    }
}
