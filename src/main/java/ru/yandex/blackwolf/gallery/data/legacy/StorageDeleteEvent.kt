/*
 * Event naming a storage and the media items to delete from it, both exposed as Java fields.
 */
package ru.yandex.blackwolf.gallery.data.legacy

import ru.yandex.blackwolf.events.Event
import ru.yandex.blackwolf.gallery.data.model.MediaItem

class StorageDeleteEvent(
    @JvmField val storage: String,
    @JvmField val itemsToDelete: List<MediaItem>,
) : Event()
