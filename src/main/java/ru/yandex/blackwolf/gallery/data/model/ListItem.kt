package ru.yandex.blackwolf.gallery.data.model

/**
 * A row of the gallery list: viewType 0 is a media item, 1 a section header.
 */
abstract class ListItem(val viewType: Int)
