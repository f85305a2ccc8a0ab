package ru.yandex.blackwolf.asyncbitmap;

import com.bumptech.glide.load.engine.cache.DiskCache;

import ru.yandex.blackwolf.images.DiskCacheSettings;

/**
 * Glide's disk cache for bitmaps, with the limits it works under.
 */
public abstract class BitmapCache implements DiskCache, DiskCacheSettings {

    public abstract int getCount();

    public abstract int getCountOf(BitmapRequest.Type type);

    public abstract void clearAll();
}
