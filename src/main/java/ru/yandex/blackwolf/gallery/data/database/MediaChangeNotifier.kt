/*
 * App-wide singleton that relays Room invalidations of the media tables to ChangeNotifier
 * listeners; refresh fires the same notification on demand.
 */
package ru.yandex.blackwolf.gallery.data.database

import androidx.room.InvalidationTracker
import javax.inject.Inject
import javax.inject.Singleton
import ru.yandex.blackwolf.ThreadPools

@Singleton
class MediaChangeNotifier @Inject constructor(
    private val invalidationTracker: InvalidationTracker
) : ChangeNotifier() {

    init {
        // Attached asynchronously on the gallery executor, after the constructor has returned.
        ThreadPools.galleryDataExecutor.execute {
            invalidationTracker.addObserver(MediaTableObserver { notifyListeners() })
        }
    }

    fun refresh() {
        notifyListeners()
    }
}
