/*
 * Carries what an attachment row needs: the file, its size, media type, eTag and thumbnail flag.
 * It can also present itself as a MediaItem2 for thumbnail loading.
 */
package ru.yandex.blackwolf.feedback.form

import ru.yandex.blackwolf.MediaItem2

data class AttachmentItem(
    val file: UserProvidedFile,
    val size: Long,
    val mediaType: String?,
    val eTag: String?,
    val hasThumbnail: Boolean
) {

    /**
     * Each call makes a new object that reads this item's values.
     */
    fun asPreviewable(): MediaItem2 = object : MediaItem2 {
        override fun getPath(): String = file.path

        override fun getETag(): String? = this@AttachmentItem.eTag

        override fun getMediaType(): String? = this@AttachmentItem.mediaType

        override fun hasThumbnail(): Boolean = this@AttachmentItem.hasThumbnail
    }
}
