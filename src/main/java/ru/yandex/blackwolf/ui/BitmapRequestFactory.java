/*
 * Decides whether a media item gets a thumbnail bitmap request, and builds it if so. Items that
 * have a thumbnail, or whose media type is image or video, are loadable; their request comes from
 * BitmapRequestFactory2 and is then flagged for MediaStore use. Both entry points return null for
 * items that are not loadable.
 */
package ru.yandex.blackwolf.ui;

import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.FileRecord;
import ru.yandex.blackwolf.asyncbitmap.BitmapRequest;
import ru.yandex.blackwolf.asyncbitmap.BitmapRequestFactory2;
import ru.yandex.blackwolf.MediaItem2;
import ru.yandex.blackwolf.util.MediaTypes;

public class BitmapRequestFactory {

    /**
     * The record is cast to MediaItem2, so callers must pass a FileRecord that is also a
     * MediaItem2.
     */
    public BitmapRequest getRequestFor(FileRecord record) {
        if (!isLoadable((MediaItem2) record)) {

            return null;
        }

        return buildRequest((MediaItem2) record);
    }

    protected void applyRequestFlags(MediaItem2 item,
                                     BitmapRequest request) {
        boolean isImage = MediaTypes.isImage(item.getMediaType());
        // MediaStore is used only for images whose local copy has the same eTag (a queued upload
        // has neither: its only copy is local); items that are not FileItem always qualify.
        boolean useMediaStore =
                isImage && (!(item instanceof FileItem) || java.util.Objects.equals(item.getETag(),
                        ((FileItem) item).getETagLocal()));
        request.setMediaStoreSet(useMediaStore);
    }

    protected boolean isLoadable(MediaItem2 item) {
        String name = item.getMediaType();
        return item.hasThumbnail()
                || MediaTypes.isImage(name)
                || MediaTypes.isVideo(name);
    }

    /**
     * Both getRequestFor and createRequest go through isLoadable and this method, so a subclass
     * that overrides isLoadable, buildRequest or applyRequestFlags changes both entry points.
     */
    protected BitmapRequest buildRequest(MediaItem2 item) {
        final BitmapRequest request = BitmapRequestFactory2.fromItem(item);
        applyRequestFlags(item, request);
        return request;
    }

    public BitmapRequest createRequest(MediaItem2 item) {
        if (isLoadable(item)) {
            return buildRequest(item);
        }
        return null;
    }
}
