package ru.yandex.blackwolf.images;

import ru.yandex.blackwolf.asyncbitmap.BitmapRequest;

/**
 * Size limits of the bitmap disk cache, and a switch that turns its writes on and off.
 */
public interface DiskCacheSettings {

    int getLimit(BitmapRequest.Type type);

    void setLimit(int size);

    void switchCache(boolean enabled);
}
