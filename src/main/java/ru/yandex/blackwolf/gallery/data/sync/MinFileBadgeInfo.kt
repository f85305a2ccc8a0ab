/*
 * Pairs a file path with its last modification time value.
 */
package ru.yandex.blackwolf.gallery.data.sync

data class MinFileBadgeInfo(val path: String, val lastModificationTime: Long)
