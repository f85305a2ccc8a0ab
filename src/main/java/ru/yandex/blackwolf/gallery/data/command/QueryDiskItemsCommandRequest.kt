/*
 * Request that bundles media items, a Boolean flag and the MediaItemSource they come from, for a
 * disk items query.
 */
package ru.yandex.blackwolf.gallery.data.command

import ru.yandex.blackwolf.gallery.data.MediaItemSource
import ru.yandex.blackwolf.gallery.data.model.MediaItem
import ru.yandex.blackwolf.service.CommandRequest

class QueryDiskItemsCommandRequest(
    val mediaItems: List<MediaItem>,
    val flag: Boolean,
    val mediaItemSource: MediaItemSource,
) : CommandRequest()
