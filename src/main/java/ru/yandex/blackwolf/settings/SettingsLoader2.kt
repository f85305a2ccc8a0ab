/*
 * Loads a CacheInfo snapshot of storage usage in the background and marks it stale when deletion
 * or edit events arrive. buildSnapshot gathers byte counts from Storage and the chosen bitmap
 * cache size from UserSettings. The init block registers a value holder and a service task
 * observer with the loader, the latter built from eventSource.
 */
package ru.yandex.blackwolf.settings

import android.content.Context
import com.google.common.eventbus.Subscribe
import javax.inject.Inject
import ru.yandex.blackwolf.Storage
import ru.yandex.blackwolf.events.EventRegistrar
import ru.yandex.blackwolf.events.Events
import ru.yandex.blackwolf.events.Subscriber2
import ru.yandex.blackwolf.loaders.MultiObserverLoader

class SettingsLoader2 @Inject constructor(
    private val storage: Storage,
    private val userSettings: UserSettings,
    eventSource: EventRegistrar,
    context: Context
) : MultiObserverLoader<CacheInfo>(context), Subscriber2 {

    override fun loadInBackground(): CacheInfo {
        return buildSnapshot()
    }

    init {
        addObserver(MultiObserverLoader.ValueHolder<CacheInfo>())
        addObserver(MultiObserverLoader.ServiceTask(this, eventSource))
    }

    fun buildSnapshot(): CacheInfo {
        val largePieces = storage.getUntrackedBytes()
        val pendingBytes = storage.getPendingBytes()
        val myLong = storage.getThumbAndTileBytes()
        val chosenBitmapCacheSize = userSettings.bitmapCacheSize
        val freeBytes = storage.getFreeCacheBytes()
        var freeCacheBytes: Long
        // Zero or negative free space is reported as 0, so a reading of -5 becomes 0.
        if (freeBytes > 0) {
            freeCacheBytes = freeBytes
        } else {
            freeCacheBytes = 0
        }
        return CacheInfo(
            largePieces,
            pendingBytes,
            myLong,
            chosenBitmapCacheSize,
            freeCacheBytes
        )
    }

    /**
     * Deletions and edits call onContentChanged so that a new snapshot is loaded.
     */
    @Subscribe
    fun on(event: Events.Deleted) {
        onContentChanged()
    }

    @Subscribe
    fun on(event: Events.Edited) {
        onContentChanged()
    }
}
