/*
 * Carries the media items that QueueReuploadCommand re-queues; items without an itemId are skipped
 * there.
 */
package ru.yandex.blackwolf.gallery.data.command

import ru.yandex.blackwolf.gallery.data.model.MediaItem
import ru.yandex.blackwolf.service.CommandRequest

class QueueReuploadCommandRequest(val mediaItems: List<MediaItem>) : CommandRequest()
