/*
 * Builds a bitmap request for a media item with BitmapRequestFactory2, then applies the inherited
 * request flags to it before returning it.
 */
package ru.yandex.blackwolf.ui;

import ru.yandex.blackwolf.MediaItem2;
import ru.yandex.blackwolf.asyncbitmap.BitmapRequest;
import ru.yandex.blackwolf.asyncbitmap.BitmapRequestFactory2;

public class AsyncBitmapLoader extends BitmapRequestFactory {
    @Override
    protected BitmapRequest buildRequest(MediaItem2 file) {
        BitmapRequest builder = BitmapRequestFactory2.createRequest(file);
        applyRequestFlags(file, builder);
        return builder;
    }
}
