/*
 * Holds a mutable batch of media items with an optional iteration key.
 */
package ru.yandex.blackwolf.gallery.data.sync

import ru.yandex.blackwolf.gallery.data.database.MediaStoreKey

internal data class MediaList(val items: MutableList<MediaData>, val iterationKey: MediaStoreKey?)
