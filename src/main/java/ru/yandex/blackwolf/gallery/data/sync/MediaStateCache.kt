/*
 * Holds one SyncChanges per media type, made on first request; untouched types stay null when
 * bundled.
 */
package ru.yandex.blackwolf.gallery.data.sync

class MediaStateCache {
    private val statesByType = MediaTypeSlots<SyncChanges>()

    fun getState(mediaType: String) = statesByType.getOrCreate(mediaType) { SyncChanges() }

    fun toBundle() = statesByType
        .map { it.toSyncChanges() }
        .let(::StateBundle)
}
