package ru.yandex.blackwolf.gallery.data.provider

/**
 * Альбом с датой последнего добавленного файла
 * @param itemLastModified - timestamp последнего добавленного файла
 */
data class AlbumData(
    val bucketId: String,
    val name: String?,
    val photos: Int = 0,
    val videos: Int = 0,
    val itemPath: String,
    val itemLastModified: Long, // timestamp
)
