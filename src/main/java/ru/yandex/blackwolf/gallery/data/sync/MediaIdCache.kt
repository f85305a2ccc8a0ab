/*
 * Keeps one id list per media type, created on first request; unrequested types stay null in the
 * bundled triple.
 */
package ru.yandex.blackwolf.gallery.data.sync

class MediaIdCache {
    private val idsByType = MediaTypeSlots<MutableList<Long>>()

    fun getIds(mediaType: String) = idsByType.getOrCreate(mediaType) { arrayListOf() }

    fun toBundle() = idsByType
        .map { IdList(it) }
        .let(::SyncBundle)
}
