/*
 * Identifies a geo album by id alone for equality and hashing. AlbumId serializes it as "geo:"
 * plus id.
 */
package ru.yandex.blackwolf.model

class GeoAlbumId(val id: String) : OuterAlbumId() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        return other is GeoAlbumId &&
                id == other.id
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun toString(): String {
        return "GeoAlbumId(id=$id)"
    }
}
