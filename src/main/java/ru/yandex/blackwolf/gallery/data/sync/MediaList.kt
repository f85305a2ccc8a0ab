package ru.yandex.blackwolf.gallery.data.sync

import ru.yandex.blackwolf.gallery.data.database.MediaStoreKey

private data class MediaList(val items: MutableList<MediaData>, val iterationKey: MediaStoreKey?)
