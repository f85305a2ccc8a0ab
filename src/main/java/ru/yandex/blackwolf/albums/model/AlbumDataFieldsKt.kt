/*
 * Turns a stored Album row back into the field map used for sync, the reverse of
 * AlbumData.fromSource.
 */
package ru.yandex.blackwolf.albums.model

import ru.yandex.blackwolf.albums.database.Album
import ru.yandex.blackwolf.datasync.model.FieldValueMap

/**
 * Only the content fields go into the map. id, dirty and fetchStatus are left out, and position is
 * stored under the order key.
 */
internal fun Album.toDataFields(): FieldValueMap {
    return FieldValueMap(
        mutableMapOf(
            AlbumFields.INSTANCE.typeKey.toPair(type),
            AlbumFields.INSTANCE.orderKey.toPair(position),
            AlbumFields.INSTANCE.titleKey.toPair(title),
            AlbumFields.INSTANCE.itemsCountKey.toPair(itemsCount),
            AlbumFields.INSTANCE.coverIdKey.toPair(coverId),
            AlbumFields.INSTANCE.createdKey.toPair(created),
            AlbumFields.INSTANCE.modifiedKey.toPair(modified)
        )
    )
}
