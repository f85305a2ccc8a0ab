/*
 * Lazily holds one value per media slot: image, video, or any other string.
 */
package ru.yandex.blackwolf.gallery.data.sync

class MediaTypeSlots<T> {
    private var image: T? = null
    private var video: T? = null
    private var other: T? = null

    /**
     * Factory runs only while the chosen slot is empty.
     */
    fun getOrCreate(mediaType: String, factory: () -> T) = when (mediaType) {
        "image" -> image ?: factory().also { image = it }
        "video" -> video ?: factory().also { video = it }
        else -> other ?: factory().also { other = it }
    }

    /**
     * Empty slots map to null unchanged.
     */
    fun <R> map(transform: (T) -> R) = MediaTypeTriple(
        image?.let(transform),
        video?.let(transform),
        other?.let(transform)
    )
}
