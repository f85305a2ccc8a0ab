/*
 * Represents a geo album as a list entry holding its id, title and item count. Equality and
 * hashing use just those three values, so two instances built from the same data compare equal.
 */
package ru.yandex.blackwolf.gallery.ui.albums

import ru.yandex.blackwolf.model.AlbumId
import ru.yandex.blackwolf.model.GeoAlbumId

class GeoAlbumModel(
    val id: GeoAlbumId,
    val title: String,
    override val itemsCount: Int
) : AlbumModel() {
    private var selected: Boolean = false

    override val albumId: AlbumId
        get() = id

    override val noAutoupload: Boolean
        get() = selected

    /**
     * The selected flag is left out here and in hashCode, so both agree on the same three fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GeoAlbumModel) return false
        if (id != other.id) return false
        if (title != other.title) return false
        if (itemsCount != other.itemsCount) return false
        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + itemsCount
        return result
    }

    override fun toString(): String {
        return "GeoAlbumModel(id=$id, title=$title, itemsCount=$itemsCount)"
    }
}
