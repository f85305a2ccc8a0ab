package ru.yandex.blackwolf.gallery.data

/**
 * Stateless source; only the object exists.
 */
object FileListMediaItemSource : MediaItemSource()
