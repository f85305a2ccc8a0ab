package ru.yandex.blackwolf.gallery.data.database

import ru.yandex.blackwolf.model.AlbumId
import ru.yandex.blackwolf.model.GeoAlbumId
import ru.yandex.blackwolf.model.InnerAlbumId

class AlbumIdConverter {

    /**
     * Stores the typeName, which parseInnerAlbumId must be able to read back through
     * AlbumId.parseAlbumId.
     */
    fun innerIdToString(albumId: InnerAlbumId): String {
        return albumId.typeName
    }

    /**
     * Throws ClassCastException when the string parses to an AlbumId that is not an InnerAlbumId.
     */
    fun parseInnerAlbumId(albumId: String): InnerAlbumId {
        return AlbumId.parseAlbumId(albumId) as InnerAlbumId
    }

    fun createGeoAlbumId(albumId: String): GeoAlbumId {
        return GeoAlbumId(albumId)
    }
}
