package ru.yandex.blackwolf.gallery.ui.list

import ru.yandex.blackwolf.gallery.data.database.MediaCounts

/**
 * Очередь отправки
 */
data class UploadQueueInfo(
        val itemsToUpload: MediaCounts
)
