package ru.yandex.blackwolf.gallery.data.provider

import ru.yandex.blackwolf.util.MediaTypes

/**
 * The stored mime type wins; the path lookup runs only when it is null, and the default only when
 * both give null.
 */
internal fun resolveMimeType(mimeType: String?, path: String?, defaultMimeType: String): String {
    return mimeType
        ?: path?.let { MediaTypes.getMimeType(it) }
        ?: defaultMimeType
}

// A zero dateTaken falls back to dateAdded, which is given in seconds.
internal fun pickDateMillis(dateTaken: Long, dateAdded: Long): Long {
    // For example, dateTaken 0 with dateAdded 1700000000 gives 1700000000000 ms.
    return if (dateTaken == 0L) (dateAdded * 1000L) else dateTaken
}
