/*
 * Identifies a gallery item by media store id or server eTag; equality compares ids when both
 * sides have one, otherwise eTags.
 */
package ru.yandex.blackwolf.domain.gallery

class ItemId(
    val mediaStoreId: Long?,
    val serverETag: String?
) {
    /**
     * Always throws, so an ItemId cannot serve as a hash map or set key.
     */
    override fun hashCode(): Int {
        throw UnsupportedOperationException()
    }

    override fun equals(other: Any?): Boolean {
        return when {
            other !is ItemId -> false
            mediaStoreId != null && other.mediaStoreId != null -> {
                mediaStoreId == other.mediaStoreId
            }
            else -> serverETag == other.serverETag
        }
    }

    override fun toString(): String {
        return "MediaItemKey(mediaStoreId=$mediaStoreId, serverETag=$serverETag)"
    }
}
