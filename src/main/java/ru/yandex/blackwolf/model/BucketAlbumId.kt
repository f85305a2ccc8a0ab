/*
 * Identifies a bucket album by bucketId, which equality and hashing use alone. AlbumId writes it
 * as "bucket:" plus bucketId.
 */
package ru.yandex.blackwolf.model

class BucketAlbumId(val bucketId: String) : InnerAlbumId() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        return other is BucketAlbumId &&
                bucketId == other.bucketId
    }

    override fun hashCode(): Int {
        return bucketId.hashCode()
    }

    override fun toString(): String {
        return "BucketAlbumId(bucketId=$bucketId)"
    }
}
