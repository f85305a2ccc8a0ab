package ru.yandex.blackwolf.gallery.data;

/**
 * Stateless source; only INSTANCE exists, because the constructor is private.
 */
public final class PhotosliceMediaItemSource extends MediaItemSource {
    public static final PhotosliceMediaItemSource INSTANCE = new PhotosliceMediaItemSource();

    private PhotosliceMediaItemSource() {
        super(null);
    }
}
