package ru.yandex.blackwolf.gallery.data;

/**
 * Stateless source; the single shared INSTANCE is the only object, since the constructor is
 * private.
 */
public final class FileListMediaItemSource extends MediaItemSource {
    public static final FileListMediaItemSource INSTANCE = new FileListMediaItemSource();

    private FileListMediaItemSource() {
        super(null);
    }
}
