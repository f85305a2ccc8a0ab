/*
 * Sealed root type for every row shown in the album list.
 */
package ru.yandex.blackwolf.gallery.ui.albums

sealed class AlbumListItem
