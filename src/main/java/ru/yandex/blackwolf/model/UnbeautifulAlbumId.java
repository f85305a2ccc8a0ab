package ru.yandex.blackwolf.model;

/**
 * Singleton album id. Its constructor is private, so INSTANCE is the only object of this type.
 */
public final class UnbeautifulAlbumId extends BeautyBasedAlbumId {
    public static final UnbeautifulAlbumId INSTANCE = new UnbeautifulAlbumId();

    /**
     * Passes code 1 << 3 (which is 8) to the base class. The value must stay distinct from the
     * other album codes.
     */
    private UnbeautifulAlbumId() {
        super(1 << 3, null);
    }
}
