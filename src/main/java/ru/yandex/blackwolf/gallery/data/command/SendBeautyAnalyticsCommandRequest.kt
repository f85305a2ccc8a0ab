/*
 * Carries the opened media item and an optional source string, which is forwarded into the
 * analytics event.
 */
package ru.yandex.blackwolf.gallery.data.command

import ru.yandex.blackwolf.gallery.data.model.MediaItem
import ru.yandex.blackwolf.service.CommandRequest

class SendBeautyAnalyticsCommandRequest(
    val mediaItem: MediaItem,
    val source: String?,
) : CommandRequest()
