package ru.yandex.blackwolf.gallery.data;

/**
 * Stateless source; only INSTANCE exists, because the constructor is private.
 */
public final class ServerSearchMediaItemSource extends MediaItemSource {
    public static final ServerSearchMediaItemSource INSTANCE = new ServerSearchMediaItemSource();

    private ServerSearchMediaItemSource() {
        super(null);
    }
}
