/*
 * Image, video and total counts that are read from or written onto a Header.
 */
package ru.yandex.blackwolf.gallery.data.database

data class HeaderCounts(val images: Int, val videos: Int, val total: Int) {
    /**
     * Returns a copy in which total goes into Header.count; the other fields stay unchanged.
     */
    fun applyTo(header: Header): Header =
        header.copy(
            count = total,
            images = images,
            videos = videos
        )

    companion object {
        private val EMPTY = HeaderCounts(0, 0, 0)

        fun getEmpty(): HeaderCounts = EMPTY

        fun fromHeader(header: Header): HeaderCounts =
            HeaderCounts(header.images, header.videos, header.count)
    }
}
