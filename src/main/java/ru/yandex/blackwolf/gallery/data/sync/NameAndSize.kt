/*
 * SyncMarker made of a name and size; equality compares both fields.
 */
package ru.yandex.blackwolf.gallery.data.sync

internal data class NameAndSize(
    val name: String,
    val size: Long
) : SyncMarker
