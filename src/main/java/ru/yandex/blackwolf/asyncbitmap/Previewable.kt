/*
 * Two checks on items. The broad one accepts a thumbnail or an image/video type. The stricter one
 * needs an image type and, for a FileItem, matching remote and local eTags.
 */
package ru.yandex.blackwolf.asyncbitmap

import ru.yandex.blackwolf.FileItem
import ru.yandex.blackwolf.MediaItem2 as Previewable
import ru.yandex.blackwolf.util.MediaTypes

val Previewable.isActuallyPreviewable: Boolean
    get() {
        return hasThumbnail() || MediaTypes.isImageOrVideo(mediaType)
    }

fun Previewable.canBePreviewed(): Boolean {
    when (this) {
        is FileItem -> return MediaTypes.isImage(mediaType) &&
            eTag == eTagLocal
        else -> return MediaTypes.isImage(mediaType)
    }
}
