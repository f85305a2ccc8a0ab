/*
 * Widens the base factory so video paths also count as loadable, and builds a tile request from
 * the item's path for any image or video path; every other item gets the base request.
 */
package ru.yandex.blackwolf.ui;

import ru.yandex.blackwolf.MediaItem2;
import ru.yandex.blackwolf.asyncbitmap.BitmapRequest;
import ru.yandex.blackwolf.asyncbitmap.BitmapRequestFactory2;
import ru.yandex.blackwolf.util.MediaTypes;

public class MediaThumbnailProvider extends BitmapRequestFactory {
    @Override
    protected boolean isLoadable(MediaItem2 item) {
        return super.isLoadable(item) || (MediaTypes.isVideo(item.getPath()));
    }

    @Override
    protected BitmapRequest buildRequest(final MediaItem2 item) {
        String localPath = item.getPath();
        if (MediaTypes.isImage(localPath) || MediaTypes.isVideo(localPath)) {
            return BitmapRequestFactory2.createTile(item.getPath(), null, item.getPath());
        } else {
            return super.buildRequest(item);
        }
    }
}
