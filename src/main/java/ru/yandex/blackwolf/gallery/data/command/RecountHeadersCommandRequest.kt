/*
 * Data class request that pairs an album id with a LongInterval for a header recount; it is a
 * ServiceMarker and compares by both fields.
 */
package ru.yandex.blackwolf.gallery.data.command

import ru.yandex.blackwolf.model.AlbumId
import ru.yandex.blackwolf.service.CommandRequest
import ru.yandex.blackwolf.service.ServiceMarker
import ru.yandex.blackwolf.utils.LongInterval

data class RecountHeadersCommandRequest(
    val albumId: AlbumId,
    val interval: LongInterval,
) : CommandRequest(), ServiceMarker
