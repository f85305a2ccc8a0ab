package ru.yandex.blackwolf.albums.model

import ru.yandex.blackwolf.albums.database.AlbumItem
import ru.yandex.blackwolf.datasync.model.FieldValueMap

/**
 * Writes the four fields read by AlbumItemData.fromSource; ids and dirty are not included since
 * they are not stored as fields.
 */
internal fun AlbumItem.dataFields(): FieldValueMap {
    return FieldValueMap(
        mapOf(
            ResourceFields.resourceIdKey.set(resourceId),
            ResourceFields.orderKey.set(position),
            ResourceFields.createdKey.set(created),
            ResourceFields.modifiedKey.set(modified)
        )
    )
}
