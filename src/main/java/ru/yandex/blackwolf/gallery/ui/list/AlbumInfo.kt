/*
 * Holds an album id with its optional bucket-or-geo name and autoupload option, and compares by
 * value: equals checks all three fields, including the private albumId, and hashCode folds them
 * with multiplier 31, with a null field counting as 0.
 */
package ru.yandex.blackwolf.gallery.ui.list

import ru.yandex.blackwolf.model.AlbumId

/**
 * Информация об альбоме.
 */
class AlbumInfo(
        private val albumId: AlbumId,
        val bucketOrGeoName: String?,
        val autouploadOption: Int?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AlbumInfo) return false

        if (albumId != other.albumId) return false
        if (bucketOrGeoName != other.bucketOrGeoName) return false
        if (autouploadOption != other.autouploadOption) return false

        return true
    }

    override fun hashCode(): Int {
        var result = albumId.hashCode()
        result = 31 * result + (bucketOrGeoName?.hashCode() ?: 0)
        result = 31 * result + (autouploadOption?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AlbumInfo(albumId=$albumId, bucketOrGeoName=$bucketOrGeoName, autouploadOption=$autouploadOption)"
    }
}
