/*
 * Turns an AlbumItem row into its sync field map, leaving out albumId, itemId and dirty.
 */
package ru.yandex.blackwolf.albums.model

import ru.yandex.blackwolf.albums.database.AlbumItem
import ru.yandex.blackwolf.datasync.model.FieldValueMap

internal fun AlbumItem.toDataFields(): FieldValueMap {
    return FieldValueMap(
        mutableMapOf(
            ResourceFields.INSTANCE.resourceIdKey.toPair(resourceId),
            ResourceFields.INSTANCE.orderKey.toPair(position),
            ResourceFields.INSTANCE.createdKey.toPair(created),
            ResourceFields.INSTANCE.modifiedKey.toPair(modified)
        )
    )
}
