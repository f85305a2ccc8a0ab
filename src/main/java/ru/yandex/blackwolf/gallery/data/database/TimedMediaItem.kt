/*
 * Pairs a MediaItem with a Long time value.
 */
package ru.yandex.blackwolf.gallery.data.database

import ru.yandex.blackwolf.gallery.data.model.MediaItem

data class TimedMediaItem(
    val item: MediaItem,
    val time: Long
)
