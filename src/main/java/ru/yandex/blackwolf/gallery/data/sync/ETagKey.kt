/*
 * Sync marker that identifies synced state by an entity tag string.
 */
package ru.yandex.blackwolf.gallery.data.sync

internal data class ETagKey(val eTag: String) : SyncMarker
