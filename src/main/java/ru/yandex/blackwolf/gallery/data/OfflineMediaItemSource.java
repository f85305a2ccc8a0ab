package ru.yandex.blackwolf.gallery.data;

/**
 * Stateless source; only INSTANCE exists, because the constructor is private.
 */
public final class OfflineMediaItemSource extends MediaItemSource {
    public static final OfflineMediaItemSource INSTANCE = new OfflineMediaItemSource();

    private OfflineMediaItemSource() {
        super(null);
    }
}
