/*
 * Builds a bitmap request for a media item with BitmapRequestFactory2, then applies the inherited
 * request flags for that item before returning it.
 */
package ru.yandex.blackwolf.ui;

import ru.yandex.blackwolf.MediaItem2;
import ru.yandex.blackwolf.asyncbitmap.BitmapRequest;
import ru.yandex.blackwolf.asyncbitmap.BitmapRequestFactory2;

public class ThumbnailRequestProvider extends BitmapRequestFactory {

    @Override
    protected BitmapRequest buildRequest(MediaItem2 item) {
        BitmapRequest request = BitmapRequestFactory2.createFromItem(item);
        applyRequestFlags(item, request);
        return request;
    }
}
