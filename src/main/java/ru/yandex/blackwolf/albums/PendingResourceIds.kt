package ru.yandex.blackwolf.albums

import java.util.concurrent.atomic.AtomicReference
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import ru.yandex.blackwolf.util.SerialQueueWorker

internal class PendingResourceIds(private val database: AlbumDatabase):
    SerialQueueWorker.ItemSource<List<String>>
{
    /**
     * Reads and writes of this set happen under the lock, so each update is atomic.
     */
    private val fetchingItems = AtomicReference<Set<String>>(setOf())

    override fun next(): List<String>? {
        return claimBatch()
    }

    // вызывать при фейле тоже
    fun markFetched(resourceIds: List<String>) {
        lock.withLock {
            fetchingItems.set(
                (fetchingItems.get() - resourceIds.toSet()).toSet()
            )
        }
    }

    private val lock = ReentrantLock()

    fun claimBatch(): List<String>? {
        lock.withLock {
            // At most 100 ids per batch, chosen with the current set passed to the query.
            val result = database.getAlbumItemIds(fetchingItems.get(), 100)
            // Null tells the worker there is nothing left to process.
            if (result.isEmpty()) {
                return null
            }

            // Ids just claimed are added to the set, so no other worker gets them; markFetched
            // takes them out once their fetch has ended.
            fetchingItems.set((fetchingItems.get() + result).toSet())
            return result
        }
    }
}
