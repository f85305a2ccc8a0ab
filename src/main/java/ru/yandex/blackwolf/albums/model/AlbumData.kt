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
         * Each key reads its own field; position comes from the order key, so the stored order
         * value becomes the album position.
         */
        fun fromSource(source: FieldsProvider) = AlbumData(
            type = AlbumFields.typeKey.get(source),
            position = AlbumFields.orderKey.get(source),
            title = AlbumFields.titleKey.get(source),
            itemsCount = AlbumFields.itemsCountKey.get(source),
            coverId = AlbumFields.coverIdKey.get(source),
            created = AlbumFields.createdKey.get(source),
            modified = AlbumFields.modifiedKey.get(source)
        )
    }
}
