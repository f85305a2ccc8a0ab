package ru.yandex.blackwolf.asyncbitmap;

import ru.yandex.blackwolf.Storage;

/**
 * Sets the injected fields of DiskGlideModule, one setter per field.
 */
public final class DiskGlideModuleInjector {
    public static void injectDiskCacheFactory(DiskGlideModule instance, BitmapCache diskCacheFactory) {
        instance.diskCacheFactory = diskCacheFactory;
    }

    public static void injectStorage(DiskGlideModule instance, Storage storage) {
        instance.storage = storage;
    }
}
