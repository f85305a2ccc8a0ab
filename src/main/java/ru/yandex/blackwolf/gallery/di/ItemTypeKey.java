package ru.yandex.blackwolf.gallery.di;

import ru.yandex.blackwolf.app.ComponentProvider;

/**
 * Binds the component lookup to GalleryInjector; the single shared instance is the only way to
 * reach it because the constructor is private.
 */
public final class ItemTypeKey extends ComponentProvider<GalleryInjector> {

    public static final ItemTypeKey INSTANCE = new ItemTypeKey();

    private ItemTypeKey() {
        // The class token passed up is what the base provider uses to type the component it hands
        // out.
        super(GalleryInjector.class);
    }
}
