package ru.yandex.blackwolf.albums.model

import ru.yandex.blackwolf.albums.database.Album
import ru.yandex.blackwolf.datasync.model.FieldValueMap

/**
 * Inverse of AlbumData.fromSource: the same seven keys, with position written back under the order
 * key.
 */
internal fun Album.dataFields(): FieldValueMap {
    return FieldValueMap(
        mapOf(
            AlbumFields.typeKey.set(type),
            AlbumFields.orderKey.set(position),
            AlbumFields.titleKey.set(title),
            AlbumFields.itemsCountKey.set(itemsCount),
            AlbumFields.coverIdKey.set(coverId),
            AlbumFields.createdKey.set(created),
            AlbumFields.modifiedKey.set(modified)
        )
    )
}
