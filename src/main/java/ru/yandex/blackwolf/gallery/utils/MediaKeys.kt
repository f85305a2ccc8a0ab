/*
 * Packs ids into Long keys whose two low bits mark sections (1), items keyed by itemId (2) and
 * items keyed by diskItemId (3); itemId 5 gives 22.
 */
package ru.yandex.blackwolf.gallery.utils

import ru.yandex.blackwolf.gallery.data.model.MediaItem
import ru.yandex.blackwolf.gallery.data.model.Section

object MediaKeys {

    // The two low bits hold the kind of the key.
    private fun combineKey(id: Long, kind: Int) = (id shl 2) + kind

    private fun getKeyParts(item: MediaItem) = when {
        // An item with neither id throws here.
        item.itemId != null -> item.itemId to 2
        else -> item.diskItemId!! to 3
    }

    fun getMediaKey(mediaItem: MediaItem): Long =
        with(getKeyParts(mediaItem)) { combineKey(first, second) }

    fun getSectionKey(section: Section): Long =
        combineKey(section.startTime, 1)
}
