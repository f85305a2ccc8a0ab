/*
 * Pairs a source MediaItemModel with a changed model that may be null.
 */
package ru.yandex.blackwolf.gallery.data.database

data class ItemChange(
    val source: MediaItemModel,
    val changed: MediaItemModel?,
)
