package ru.yandex.blackwolf.gallery.ui.list

/**
 * Режим отображения
 */
data class ViewType (
    val type: GalleryGridType,
    val visible: Boolean
)
