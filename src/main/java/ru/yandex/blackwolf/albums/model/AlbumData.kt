/*
 * Holds an album's content fields as read from a sync field provider.
 */
package ru.yandex.blackwolf.albums.model

import ru.yandex.blackwolf.datasync.model.FieldsProvider

data class AlbumData(
    val type: String,
    val position: Long,
    val title: String,
    val itemsCount: Long,
    val coverId: String,
    val created: String,
    val modified: String
) {

    companion object {

        /**
         * Each value is read with its typed key from AlbumFields. Position comes from the order
         * key, not from a key named position, which matches how toDataFields writes it.
         */
        fun fromSource(source: FieldsProvider) = AlbumData(
            type = AlbumFields.INSTANCE.typeKey.read(source),
            position = AlbumFields.INSTANCE.orderKey.read(source),
            title = AlbumFields.INSTANCE.titleKey.read(source),
            itemsCount = AlbumFields.INSTANCE.itemsCountKey.read(source),
            coverId = AlbumFields.INSTANCE.coverIdKey.read(source),
            created = AlbumFields.INSTANCE.createdKey.read(source),
            modified = AlbumFields.INSTANCE.modifiedKey.read(source)
        )
    }
}
