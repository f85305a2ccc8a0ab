/*
 * Holds one album's settings; AlbumSettingsStore stores it as JSON, and unviewedSince may be null.
 */
package ru.yandex.blackwolf.settings

data class AlbumSettings(
    val noSections: Boolean,
    val unviewedSince: Long?
)
