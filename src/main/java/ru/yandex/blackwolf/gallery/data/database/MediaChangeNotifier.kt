package ru.yandex.blackwolf.gallery.data.database

import androidx.room.g
import javax.inject.Inject
import javax.inject.Singleton
import ru.yandex.blackwolf.ThreadPools

@Singleton
class MediaChangeNotifier @Inject constructor(
    private val invalidationTracker: g
) : ChangeNotifier() {

    init {
        // Observer registration runs on the gallery executor rather than on the thread that
        // constructs this object.
        ThreadPools.GALLERY_LOAD_DATA_EXECUTOR.execute {
            invalidationTracker.a(MediaTableObserver { notifyListeners() })
        }
    }

    /**
     * Forces a notification without any table change.
     */
    fun refresh() {
        notifyListeners()
    }
}
