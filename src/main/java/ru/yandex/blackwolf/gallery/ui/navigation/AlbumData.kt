/*
 * Album to open, with an optional date to navigate to.
 */
package ru.yandex.blackwolf.gallery.ui.navigation

import ru.yandex.blackwolf.model.AlbumId

data class AlbumData(val albumId: AlbumId, val navigateToDate: Long?)
