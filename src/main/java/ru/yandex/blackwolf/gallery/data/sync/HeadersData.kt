/*
 * Visited time interval of a sync pass plus per-album StateBundle changes for header processing.
 */
package ru.yandex.blackwolf.gallery.data.sync

import ru.yandex.blackwolf.model.InnerAlbumId
import ru.yandex.blackwolf.utils.LongInterval

data class HeadersData(
    val visitedInterval: LongInterval,
    val timesChanges: Map<InnerAlbumId, StateBundle>
)
