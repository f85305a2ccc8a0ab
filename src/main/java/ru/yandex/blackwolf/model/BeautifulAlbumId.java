package ru.yandex.blackwolf.model;

/**
 * Singleton album id. Its constructor is private, so INSTANCE is the only object of this type.
 */
public final class BeautifulAlbumId extends BeautyBasedAlbumId {
    public static final BeautifulAlbumId INSTANCE = new BeautifulAlbumId();

    /**
     * Passes the fixed code 7 and null to the base class. The code must not collide with the other
     * album ids' codes.
     */
    private BeautifulAlbumId() {
        super(7, null);
    }
}
