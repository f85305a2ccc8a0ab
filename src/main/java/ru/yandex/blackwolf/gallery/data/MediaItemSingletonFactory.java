/*
 * Supplies a GallerySource, which takes no dependencies, through one shared factory instance that
 * holds no state. Every provide or get still constructs a new GallerySource.
 */
package ru.yandex.blackwolf.gallery.data;

public final class MediaItemSingletonFactory implements dagger.internal.Factory {
    private static final MediaItemSingletonFactory INSTANCE = new MediaItemSingletonFactory();

    public static GallerySource newInstance() {
        return new GallerySource();
    }

    public static MediaItemSingletonFactory getInstance() {
        return INSTANCE;
    }

    public GallerySource provide() {
        return newInstance();
    }

    @Override
    public Object get() {
        return provide();
    }
}
