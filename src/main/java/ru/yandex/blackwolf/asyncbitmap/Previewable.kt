package ru.yandex.blackwolf.asyncbitmap

import ru.yandex.blackwolf.FileItem
import ru.yandex.blackwolf.asyncbitmap.Previewable
import ru.yandex.blackwolf.util.MediaTypes

val Previewable.isActuallyPreviewable: Boolean
    get() {
        // True if a preview exists, or for image and video types even without one.
        return hasPreview() || MediaTypes.isImageOrVideo(getMimeType())
    }

fun Previewable.canBePreviewed(): Boolean {
    when (this) {
        is FileItem -> return MediaTypes.isImage(getMimeType()) &&
            getContentKey() == getLocalContentKey()
        else -> return MediaTypes.isImage(getMimeType())
    }
}
