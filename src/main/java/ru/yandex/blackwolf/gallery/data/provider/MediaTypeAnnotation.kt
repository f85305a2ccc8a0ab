/*
 * Maps a MIME type to "image" or "video" through MimeTypes checks, else null; the resolver is the
 * annotation class's companion object.
 */
package ru.yandex.blackwolf.gallery.data.provider

import ru.yandex.blackwolf.utils.MimeTypes

internal annotation class MediaTypeAnnotation {
    companion object MediaTypeResolver {
        @MediaTypeAnnotation
        fun toMediaType(mimeType: String): String? {
            return when {
                MimeTypes.isImage(mimeType) -> "image"
                MimeTypes.isVideo(mimeType) -> "video"
                else -> null
            }
        }
    }
}
