/*
 * Data class request naming an album id and the media items to exclude from it; equality compares
 * both fields.
 */
package ru.yandex.blackwolf.gallery.data.command

import ru.yandex.blackwolf.gallery.data.model.MediaItem
import ru.yandex.blackwolf.model.BeautyBasedAlbumId
import ru.yandex.blackwolf.service.CommandRequest

data class ExcludeFromAlbumCommandRequest(
    val albumId: BeautyBasedAlbumId,
    val items: List<MediaItem>,
) : CommandRequest()
