/*
 * Holds a current MediaItemModel alongside an update MediaItemModel.
 */
package ru.yandex.blackwolf.gallery.data.database

data class ItemUpdate(
    val current: MediaItemModel,
    val update: MediaItemModel,
)
