/*
 * Pairs a MediaStoreItem with its download ETag and album set. It copies the item's fields for
 * direct access and orders instances newest first.
 */
package ru.yandex.blackwolf.gallery.data.sync

import ru.yandex.blackwolf.gallery.data.provider.MediaStoreItem
import ru.yandex.blackwolf.model.AlbumSet

internal data class MediaData(
    val item: MediaStoreItem, val downloadETag: String?, val downloadedAlbums: AlbumSet
): Comparable<MediaData> {
    val mediaId: Long = item.mediaId
    /**
     * Throws during construction if the item has no path, so only items that have a path can be
     * wrapped.
     */
    val path: String = item.path!!
    val albumId: String? = item.bucketId
    val dateTaken: Long = item.dateTaken
    val dateModified: Long = item.dateModified
    val size: Long = item.size
    val mimeType: String = item.mimeType
    val duration: Long = item.duration

    // Newest first; ties are ordered by mediaId, highest first.
    override fun compareTo(other: MediaData): Int {
        val sign = when {
            other.dateTaken < dateTaken -> -1
            other.dateTaken == dateTaken -> 0
            else -> 1
        }
        // For example, equal dateTaken with ids 7 and 3 puts 7 first.
        return if (sign == 0) when {
            other.mediaId < mediaId -> -1
            other.mediaId == mediaId -> 0
            else -> 1
        } else {
            sign
        }
    }
}
