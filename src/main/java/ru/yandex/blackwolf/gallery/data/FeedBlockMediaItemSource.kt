/*
 * A media item source tied to one feed block by its blockId.
 */
package ru.yandex.blackwolf.gallery.data

class FeedBlockMediaItemSource(val blockId: Long) : MediaItemSource()
