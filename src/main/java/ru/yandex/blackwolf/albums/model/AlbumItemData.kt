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
         * Uses ResourceFields, not AlbumFields; position again maps from the order key.
         */
        fun fromSource(source: FieldsProvider) = AlbumItemData(
            resourceId = ResourceFields.resourceIdKey.get(source),
            position = ResourceFields.orderKey.get(source),
            created = ResourceFields.createdKey.get(source),
            modified = ResourceFields.modifiedKey.get(source)
        )
    }
}
