/*
 * A value holder pairing one viewable item with its media item information.
 */
package ru.yandex.blackwolf.viewer.data

import ru.yandex.blackwolf.gallery.data.model.MediaItemInformation

data class ViewerInfo<T : Viewable>(
    val item: T,
    val mediaItemInformation: MediaItemInformation
)
