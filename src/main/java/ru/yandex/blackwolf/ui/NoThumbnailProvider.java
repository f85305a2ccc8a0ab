/*
 * Builds no bitmap request for any item, returning null instead.
 */
package ru.yandex.blackwolf.ui;

import ru.yandex.blackwolf.MediaItem2;
import ru.yandex.blackwolf.asyncbitmap.BitmapRequest;

public class NoThumbnailProvider extends BitmapRequestFactory {
    @Override
    protected BitmapRequest buildRequest(final MediaItem2 item) {
        return null;
    }
}
