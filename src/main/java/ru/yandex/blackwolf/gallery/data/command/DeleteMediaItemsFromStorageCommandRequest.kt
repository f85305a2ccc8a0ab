/*
 * Request object carrying the media items to delete from storage; it is both a CommandRequest and
 * a ServiceMarker.
 */
package ru.yandex.blackwolf.gallery.data.command

import ru.yandex.blackwolf.gallery.data.model.MediaItem
import ru.yandex.blackwolf.service.CommandRequest
import ru.yandex.blackwolf.service.ServiceMarker

class DeleteMediaItemsFromStorageCommandRequest(val items: List<MediaItem>) : CommandRequest(), ServiceMarker
