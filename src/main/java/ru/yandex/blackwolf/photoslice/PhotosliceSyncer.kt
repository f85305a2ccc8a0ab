/*
 * runSync wraps the work in the listener's start and finish calls, and finish runs even when a
 * remote call throws. The stored tag picks a full sync or a delta sync. Both paths send items
 * through a MetadataFetcher and wait for it before the next chunk or page. stopSync sets a
 * volatile flag that another thread can set, and the loops check it between requests. The factory
 * builds each syncer from provider instances taken at create time.
 */
package ru.yandex.blackwolf.photoslice

import javax.inject.Inject
import javax.inject.Provider
import ru.yandex.blackwolf.gallery.data.sync.PhotoSliceDelay
import ru.yandex.blackwolf.provider.DiskDatabase
import ru.yandex.blackwolf.remote.PhotosliceApi
import ru.yandex.blackwolf.remote.RemoteRepo
import ru.yandex.blackwolf.remote.RemoteState
import ru.yandex.blackwolf.remote.exceptions.RemoteExecutionException

/**
 * One photoslice sync with the server into the moments tables being synced, swapped in at the
 * end: without a stored tag a new photoslice's index and its moments' items, else the deltas
 * since the stored tag, page by page. The items' file metadata goes into DISK.
 */
class PhotosliceSyncer(
    private val remoteRepo: RemoteRepo,
    private val momentsStore: MomentsStore,
    private val diskDatabase: DiskDatabase,
    private val listener: SyncListener
) {
    interface SyncListener {
        fun onSyncStarted()

        fun onSyncFinished()
    }

    @Volatile
    private var stopped = false

    /** Returns whether the photoslice changed. */
    @Throws(RemoteExecutionException::class)
    fun runSync(): Boolean {
        listener.onSyncStarted()
        try {
            // A null tag means no photoslice has been synced yet.
            val tag = momentsStore.photosliceTag
            return if (tag == null) syncFromScratch() else syncDeltas(tag)
        } finally {
            listener.onSyncFinished()
        }
    }

    private fun syncFromScratch(): Boolean {
        val tag = remoteRepo.initPhotoslice()
        momentsStore.closeTables()
        val momentIds = ArrayList<String>()
        // Applies each moment group and collects its cluster id for the item requests that follow.
        remoteRepo.getPhotosliceIndex(tag, RemoteRepo.ItemListener<List<PhotosliceApi.MomentGroup>, RuntimeException> { groups ->
            for (group in groups) {
                group.toChange().apply(momentsStore)
                momentIds += group.clusterId
            }
        })
        // For example, 120 ids become requests of 50, 50 and 20.
        for (chunk in momentIds.chunked(MOMENTS_PER_REQUEST)) {
            // A stop returns false before commit, so this path saves no tag.
            if (stopped) return false
            val fetcher = MetadataFetcher(diskDatabase, remoteRepo) { }
            remoteRepo.getPhotosliceItems(tag, chunk, RemoteRepo.ItemListener<ItemChange, RuntimeException> { change ->
                change.apply(momentsStore)
                fetcher.enqueue(MomentItemData.fromChange(change))
            })
            // Metadata must finish before the chunk's moments are marked inited.
            fetcher.waitForCompletion()
            chunk.forEach(momentsStore::markInited)
        }
        commit(tag)
        return true
    }

    private fun syncDeltas(tag: RemoteState): Boolean {
        momentsStore.openTables()
        var state = tag
        var changed = false
        do {
            val fetcher = MetadataFetcher(diskDatabase, remoteRepo) { }
            val result = remoteRepo.getPhotosliceChanges(state, RemoteRepo.ItemListener<Change, RuntimeException> { change ->
                change.apply(momentsStore)
                // Deleted items need no metadata, so only other item changes are queued.
                if (change is ItemChange && change.type != Change.ChangeType.DELETE) {
                    fetcher.enqueue(MomentItemData.fromChange(change))
                }
                // Any change, a delete included, counts as changed.
                changed = true
            })
            fetcher.waitForCompletion()
            state = result.state
        } while (result.hasMore() && !stopped)
        // Only changes trigger the table swap; otherwise just the newer tag is saved.
        if (changed) {
            commit(state)
        } else {
            momentsStore.saveTag(state)
        }
        return changed
    }

    private fun commit(tag: RemoteState) {
        momentsStore.saveTag(tag)
        momentsStore.dropTables()
        momentsStore.refreshTables()
    }

    /** Drops the recently uploaded items the photoslice has not taken in within its delay; true if any went. */
    fun cleanupExpired(): Boolean =
        momentsStore.deleteRecentlyUploadedBefore(false, System.currentTimeMillis() - PhotoSliceDelay.getDelay()) > 0

    /**
     * Only sets the flag; a request already running finishes before the loop sees it.
     */
    fun stopSync() {
        stopped = true
    }

    private companion object {
        /**
         * Number of moment ids sent in each item request.
         */
        const val MOMENTS_PER_REQUEST = 50
    }
}

/**
 * Each create call takes fresh values from the providers.
 */
class PhotosliceSyncerFactory @Inject constructor(
    private val remoteRepo: Provider<RemoteRepo>,
    private val momentsStore: Provider<MomentsStore>,
    private val diskDatabase: Provider<DiskDatabase>
) {
    fun create(listener: PhotosliceSyncer.SyncListener) =
        PhotosliceSyncer(remoteRepo.get(), momentsStore.get(), diskDatabase.get(), listener)
}
