/*
 * Sealed album kind that geo group and slice album rows extend.
 */
package ru.yandex.blackwolf.gallery.ui.albums

sealed class AlbumItemModel : AlbumModel()
