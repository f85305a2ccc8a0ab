package ru.yandex.blackwolf.domain.gallery

/**
 * Wrapper for file info about storage serverPath, mediaStoreId and eTag
 */
class ServerFileInfo(
    /**
     * Android Media Store ID, might be null
     */
    private val mediaStoreId: Long?,
    /**
     * File serverPath in storage
     */
    private val serverPath: String,
    /**
     * ETag of the server file, might be null
     */
    private val eTag: String?
) {
    /**
     * Does not allow to use file as a key
     */
    override fun hashCode(): Int {
        throw UnsupportedOperationException()
    }

    /**
     * Compares two files with each other.
     * If both objects have mediaStoreId, their values must match;
     * serverPath and eTag should match in any case
     */
    override fun equals(other: Any?): Boolean {
        // Nulls and objects of other types are never equal.
        if (other !is ServerFileInfo) return false

        // A missing mediaStoreId on either side matches any ID; only two known, different IDs
        // reject the pair.
        if (mediaStoreId != null && other.mediaStoreId != null && mediaStoreId != other.mediaStoreId) {
            return false
        }

        // Two null eTags count as equal here.
        return serverPath == other.serverPath
                && eTag == other.eTag
    }

    override fun toString(): String {
        return "DiskMediaItemKey(mediaStoreId=$mediaStoreId, " +
                "serverPath=$serverPath, " +
                "eTag=$eTag)"
    }
}
