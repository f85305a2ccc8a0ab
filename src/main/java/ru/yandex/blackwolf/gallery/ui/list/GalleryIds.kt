/*
 * Gives media items and sections Long ids from MediaKeys, which the adapter returns from
 * getItemId, and shorthand grid-type constants.
 */
package ru.yandex.blackwolf.gallery.ui.list

import ru.yandex.blackwolf.gallery.data.model.MediaItem
import ru.yandex.blackwolf.gallery.data.model.Section
import ru.yandex.blackwolf.gallery.utils.MediaKeys

val MediaItem.viewId: Long
    get() = MediaKeys.getMediaKey(this)

val Section.viewId: Long
    get() = MediaKeys.getSectionKey(this)

val dayGridType = GalleryGridType.DAY
val monthGridType = GalleryGridType.MONTH
