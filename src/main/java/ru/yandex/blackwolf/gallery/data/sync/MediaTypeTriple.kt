/*
 * Fixed triple of values addressed by media type, with unknown types falling back to other.
 */
package ru.yandex.blackwolf.gallery.data.sync

class MediaTypeTriple<T>(
    private val image: T,
    private val video: T,
    private val other: T
) {
    /**
     * Ordered image, video, other; built once at construction.
     */
    val all = listOf(image, video, other)

    fun forMediaType(mediaType: String) = when (mediaType) {
        "image" -> image
        "video" -> video
        else -> other
    }

    companion object {
        /**
         * A triple with no value for any media type.
         */
        fun <T> empty(): MediaTypeTriple<T?> = MediaTypeTriple(null, null, null)
    }
}
