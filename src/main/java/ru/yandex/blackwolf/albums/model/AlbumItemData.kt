/*
 * Holds an album item's content fields as read from a sync field provider.
 */
package ru.yandex.blackwolf.albums.model

import ru.yandex.blackwolf.datasync.model.FieldsProvider

data class AlbumItemData(
    val resourceId: String,
    val position: Long,
    val created: String,
    val modified: String
) {

    companion object {

        /**
         * Position comes from ResourceFields' order key, the same key that toDataFields writes.
         */
        fun fromSource(source: FieldsProvider) = AlbumItemData(
            resourceId = ResourceFields.INSTANCE.resourceIdKey.read(source),
            position = ResourceFields.INSTANCE.orderKey.read(source),
            created = ResourceFields.INSTANCE.createdKey.read(source),
            modified = ResourceFields.INSTANCE.modifiedKey.read(source)
        )
    }
}
