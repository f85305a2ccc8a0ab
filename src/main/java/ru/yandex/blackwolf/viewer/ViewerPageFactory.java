/*
 * Picks the viewer page to create for a file item from its MIME type: a loading page when the item
 * is null, a video page for video types, a GIF page for GIF images and a bitmap page for other
 * images. Any other type throws IllegalArgumentException; subclasses can override which video and
 * loading pages are used.
 */
package ru.yandex.blackwolf.viewer;

import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.util.MediaTypes;
import ru.yandex.blackwolf.util.MimeTypes;

public class ViewerPageFactory<I extends FileItem> {
    ViewerPage createPage(I file) {
        if (file == null) {
            return createLoadingPage();
        }

        String mime = file.getMimeType();
        if (MediaTypes.isVideo(mime)) {
            return createVideoPage();
        } else if (MediaTypes.isImage(mime)) {
            // A GIF is told apart by its exact MIME type (the content type).
            if (MimeTypes.isGifMimeType(file.getMimeType())) {
                return new GifViewerPage<>();
            } else {
                return new BitmapViewerPage<>();
            }
        } else {
            throw new IllegalArgumentException();
        }
    }

    protected ViewerPage createVideoPage() {
        return new VideoViewerPage<>();
    }

    protected ViewerPage createLoadingPage() {
        return new LoadingViewerPage<>();
    }
}
