package ru.yandex.blackwolf.gallery.data.database

import androidx.room.g

/**
 * Invokes the callback whenever MediaHeaders or MediaItems is invalidated.
 */
class MediaTableObserver(
    private val updateCallback: () -> Unit
) : g.b_2("MediaHeaders", "MediaItems") {

    override fun a(tables: Set<String>) {
        updateCallback.invoke()
    }
}
