/*
 * Room observer that runs the given callback whenever MediaHeaders or MediaItems is invalidated,
 * ignoring which table changed.
 */
package ru.yandex.blackwolf.gallery.data.database

import androidx.room.InvalidationTracker

class MediaTableObserver(
    private val updateCallback: () -> Unit
) : InvalidationTracker.Observer("MediaHeaders", "MediaItems") {

    override fun onInvalidated(tables: Set<String>) {
        updateCallback.invoke()
    }
}
