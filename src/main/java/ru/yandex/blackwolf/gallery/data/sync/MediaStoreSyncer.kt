/*
 * Synchronises the gallery database with the platform media store in batches that run newest to
 * oldest. accept opens the image and video cursors and resets the shared state, and it must
 * succeed before obtain or reset is called. Each obtain call reads one batch of media (merging
 * cursor rows with rows held back earlier) and walks the matching database rows in step to plan
 * removals, changes and insertions. It then fills per-album state, writes the plan to the database
 * and moves currentKey down to the start of the batch, so the next call continues below it.
 */
package ru.yandex.blackwolf.gallery.data.sync

import com.google.common.collect.Iterators
import ru.yandex.blackwolf.AppLog
import ru.yandex.blackwolf.DebugFlags
import ru.yandex.blackwolf.gallery.data.GallerySource
import ru.yandex.blackwolf.gallery.data.database.GalleryDataProvider
import ru.yandex.blackwolf.gallery.data.database.MediaItemDao
import ru.yandex.blackwolf.gallery.data.database.MediaItemModel
import ru.yandex.blackwolf.gallery.data.database.MediaStoreKey
import ru.yandex.blackwolf.gallery.data.provider.MediaStoreItem
import ru.yandex.blackwolf.gallery.data.provider.MediaStoreReader
import ru.yandex.blackwolf.model.AlbumId
import ru.yandex.blackwolf.model.AlbumSet
import ru.yandex.blackwolf.model.AlbumSetsKt
import ru.yandex.blackwolf.service.RequestListener
import ru.yandex.blackwolf.util.MediaTypes
import ru.yandex.blackwolf.utils.CursorIterator
import ru.yandex.blackwolf.utils.Intervals
import java.util.PriorityQueue
import javax.inject.Inject

class MediaStoreSyncer @Inject constructor(
    private val mediaStoreProvider: MediaStoreReader,
    private val dao: MediaItemDao,
    private val dataProvider: GalleryDataProvider,
    private val photosliceMerger: PhotosliceMergeHandler,
    private val photosliceItemsHelper: AlbumSetBuilder,
    private val commandStarter: RequestListener
) : SyncListener<GallerySource> {

    /**
     * Merged image and video cursor, read only through loadBatch; replaced on each successful
     * accept and closed by reset.
     */
    private lateinit var mediaCursors: MergedMediaIterator
    /**
     * Items whose time was replaced by an older download time, held back until the merge reaches
     * that time.
     */
    private lateinit var postponed: PriorityQueue<MediaData>
    /**
     * Upper bound of the database range still to be compared; it starts at the max key and drops
     * to each batch's rangeKey.
     */
    private lateinit var currentKey: MediaStoreKey
    private lateinit var deletionRegistry: GallerySource

    companion object {
        /**
         * True when the database row comes before the media item in newest-first order, e.g. eTime
         * 100 against dateTaken 90, or equal times with id 7 against 5.
         */
        private fun isAfter(item: MediaItemModel, media: MediaData): Boolean =
                (item.eTime > media.dateTaken
                        || (item.eTime == media.dateTaken && item.mediaStoreId > media.mediaId))

        private fun isSameItem(item: MediaItemModel, media: MediaData): Boolean =
                (item.eTime == media.dateTaken && item.mediaStoreId == media.mediaId)

        /**
         * Newest first: a negative result means it1 is newer, so for equal dateTaken the larger
         * mediaId comes first.
         */
        fun compare(it1: MediaStoreItem, it2: MediaStoreItem): Int {
            var res = it2.dateTaken.compareTo(it1.dateTaken)
            if (res == 0) {
                res = it2.mediaId.compareTo(it1.mediaId)
            }
            return res
        }
    }

    private fun mergeRecord(existing: MediaItemModel?, media: MediaData): MediaItemModel {
        val file = media.item
        // Scaled by 1000 before it is compared with the stored mTime, e.g. 1700 becomes 1700000.
        val mTime = media.dateModified * 1000

        val originalAlbums = photosliceItemsHelper.buildAlbumSet(file, existing?.beauty)
        // Download albums are added only when the file already belongs to some album, and beauty
        // albums are never carried over from the download.
        val downloadedAlbums = if (!originalAlbums.isEmpty()) {
            originalAlbums union (media.downloadedAlbums - AlbumSetsKt.getBeautyAlbums())
        } else {
            originalAlbums
        }

        // Only items that belong to an album get a photoslice time.
        val photosliceTime = if (!downloadedAlbums.isEmpty()) media.dateTaken else null
        // The stored md5 is kept only while size and scaled mTime both match, so any change to the
        // file drops it.
        val md5 = if (existing != null && existing.size == media.size && existing.mTime == mTime) {
            existing.md5
        } else {
            null
        }

        val downloadETag: String?
        if (existing?.md5 == null) {
            downloadETag = media.downloadETag
        } else {
            downloadETag = null
        }

        return MediaItemModel(
            id = existing?.id,
            path = media.path,
            mediaStoreId = media.mediaId,
            eTime = media.dateTaken,
            photosliceTime = photosliceTime,
            bucketId = media.albumId!!,
            albums = downloadedAlbums,
            mimeType = media.mimeType,
            duration = media.duration,
            mTime = mTime,
            size = media.size,
            md5 = md5,
            syncStatus = existing?.syncStatus ?: 0,
            serverETag = existing?.serverETag,
            uploadTime = existing?.uploadTime,
            uploadPath = existing?.uploadPath,
            downloadETag = downloadETag,
            rescanAskedAt = existing?.rescanAskedAt,
            beauty = existing?.beauty
        )
    }

    /**
     * Takes up to count items, newest first, with dateTaken at or above minDate, choosing at each
     * step the smaller of the cursor head and the queue head. Lookups run only on paths read from
     * the cursor. lastKey stays null once both sources are used up.
     */
    private fun loadBatch(count: Int, minDate: Long): MediaList {
        val batch = ArrayList<MediaData>()
        val paths = HashSet<String>()
        val cursors = mediaCursors
        var lastKey: MediaStoreKey? = null
        while (batch.size < count) {
            // A cursor row starts with no eTag and an empty album set; download data is attached
            // further down.
            val fromCursor = cursors.peekOrNull()?.let { MediaData(it, null, AlbumSet()) }
            val postponedItem = postponed.peek()
            val item = if (fromCursor != null) {
                if (postponedItem != null) minOf(fromCursor, postponedItem) else fromCursor
            } else {
                postponedItem
            } ?: break
            // Items are sorted, so the first one older than minDate ends the batch.
            if (item.dateTaken >= minDate) {
                // Identity check: the cursor is advanced only when its own head was taken,
                // otherwise the queued item is removed.
                if (item === fromCursor) {
                    paths += cursors.next().path!!
                } else {
                    postponed.poll()
                }
                batch += item
            } else {
                break
            }
        }

        if (batch.isEmpty()) return MediaList(mutableListOf(), null)

        val startTime = if (DebugFlags.enabled) System.currentTimeMillis() else null
        // Downloads are matched on both path and size, so a file of the same path with a different
        // size is not matched.
        val downloads =
            dao.getMediaPathRows(paths)
                .associateBy { PathAndSize(it.path, it.size) }
        if (DebugFlags.enabled) {
            AppLog.v(
                "MediaStoreSyncer",
                "Found ${downloads.size} downloads for ${paths.size} items," +
                    " took ${System.currentTimeMillis() - startTime!!} msec"
            )
        }

        val result = ArrayList<MediaData>()
        batch.forEach { media ->
            val download = downloads[PathAndSize(media.path, media.size)]
            // A download time is used only if it is not newer than the media time, which moves the
            // item later in the order.
            if (download != null && download.photosliceTime <= media.dateTaken) {
                val restored = MediaData(
                    media.item.copy(dateTaken = download.photosliceTime), download.eTag, download.albums
                )
                // The moved item stays in this batch only if it still sorts at or before the
                // batch's last item; otherwise it waits in postponed for a later batch.
                if (restored.compareTo(batch.last()) <= 0) {
                    result += restored
                } else {
                    postponed += restored
                }
            } else {
                result += media.copy(downloadETag = download?.eTag)
            }
        }
        val last = batch.last()
        // A key is returned only while more input remains, which tells obtain whether the scan has
        // reached its end.
        if (cursors.hasNext() || postponed.isNotEmpty()) {
            lastKey = MediaStoreKey(last.dateTaken, last.mediaId)
        }
        return MediaList(result, lastKey)
    }

    private fun addInsertion(item: MediaItemModel, plan: SyncPlan) {
        // Ids already in the GallerySource given to accept are not inserted.
        if (deletionRegistry.contains(item.mediaStoreId)) return
        // A null first element marks the pair as an insertion for resolveChanges,
        // requestBadgeCheck and flushChanges.
        plan.albumPairs += (null as? MediaItemModel) to item
    }

    private fun addChange(old: MediaItemModel, updated: MediaItemModel, plan: SyncPlan) {
        plan.albumPairs += old to updated
    }

    private fun addRemoval(item: MediaItemModel, plan: SyncPlan) {
        plan.albumsToRemove += item
    }

    /**
     * Applies action to the media type's state in the bucket album, using eTime, and in each other
     * album, using photosliceTime or eTime when that is null. Caches are created on first use.
     */
    private fun addToAlbums(
            item: MediaItemModel, plan: SyncPlan, action: SyncChanges.(Long) -> Unit
    ) {
        val bucketId = AlbumId.CREATOR.createBucketAlbumId(item.bucketId)
        val category = MediaTypes.getTypeCategory(item.mimeType)
        plan.albumsById
            .getOrPut(bucketId) { MediaStateCache() }
            .getState(category)
            .action(item.eTime)
        for (album in item.albums) {
            plan.albumsById
                .getOrPut(album) { MediaStateCache() }
                .getState(category)
                .action(item.photosliceTime ?: item.eTime)
        }
    }

    private fun requestBadgeCheck(plan: SyncPlan) {
        commandStarter.onRequest(
            CheckBadgeWorkingCommandRequest(
                plan.albumPairs.asSequence()
                    .filter { it.first == null }
                    .map { MinFileBadgeInfo(it.second.path, it.second.mTime) }
                    .toList()
            )
        )
    }

    private fun mergePhotoslices(plan: SyncPlan) {
        val pairs = plan.albumPairs
        // Statuses line up with pairs by index, and each one must be non-null.
        val statuses = photosliceMerger.resolveStatuses(pairs.map { it.second })
        for (i in pairs.indices) {
            pairs[i] = pairs[i].first to statuses[i]!!.applyTo(pairs[i].second)
        }
    }

    private fun resolveChanges(plan: SyncPlan) {
        // New pairs are handled before changed ones; removals are applied last.
        val prevNull = ArrayList<Pair<MediaItemModel?, MediaItemModel>>()
        val noPrevNull = ArrayList<Pair<MediaItemModel?, MediaItemModel>>()
        plan.albumPairs.forEach { if (it.first == null) prevNull += it else noPrevNull += it }
        prevNull.forEach { addToAlbums(it.second, plan) { removedIds += it } }
        noPrevNull.forEach { (previous, current) ->
            if (!(previous!!.eTime != current.eTime
                            || previous.mimeType != current.mimeType
                            || previous.albums != current.albums)
            ) {
                addToAlbums(current, plan) { addedIds += it }
            } else {
                addToAlbums(previous, plan) { updatedIds += it }
                addToAlbums(current, plan) { removedIds += it }
            }
        }
        plan.albumsToRemove.forEach { addToAlbums(it, plan) { updatedIds += it } }
    }

    private fun flushChanges(plan: SyncPlan) {
        val delete = plan.albumsToRemove
        val insert = plan.albumPairs.filter { it.first == null }.map { it.second }
        // Pairs whose old and new rows are equal are not written.
        val modified = plan.albumPairs
            .filter { it.first != null && it.first != it.second }
            .map { it.second }
        // Rows are deleted first, then updated, then inserted.
        if (delete.isNotEmpty()) dao.deleteItemRows(delete)
        if (modified.isNotEmpty()) dao.updateItemRows(modified)
        if (insert.isNotEmpty()) dao.insertItems(insert)
        if (DebugFlags.enabled && (insert.size + modified.size + delete.size) > 0) {
            AppLog.v(
                "MediaStoreSyncer",
                "Changes flushed: inserted ${insert.size}, updated ${modified.size}," +
                    " deleted ${delete.size}"
            )
        }
    }

    override fun obtain(count: Int, key: Long?): ItemsProcessingResult {
        val plan = SyncPlan()

        // With no key the whole media store is read down to its oldest item.
        val batch = loadBatch(count, key ?: Long.MIN_VALUE)

        val medias = Iterators.peekingIterator(batch.items.iterator())
        val batchKey = batch.iterationKey
        // rangeKey is the lowest database key covered by this batch. With batchKey (500, 42) it is
        // (500, 41). With only a key of 500 it is (499, Long.MAX_VALUE). With neither, the range
        // runs down to the minimum key.
        val rangeKey = when {
            batchKey != null ->
                MediaStoreKey(batchKey.eTime, batchKey.mediaStoreId - 1L)
            key != null -> {
                MediaStoreKey(key - 1L, Long.MAX_VALUE)
            }
            else -> null
        } ?: MediaStoreKey.getMinKey()
        val iterKey = batchKey ?: rangeKey

        // Reads database rows between iterKey and currentKey, 1000 at a time.
        val pagedKeys = PagedKeyIterator(dao, 1_000, iterKey, currentKey)

        // Merge join over two newest-first lists: rows newer than the media head are removed, a
        // row with the same time and id is changed, and otherwise the media item is inserted.
        while (medias.hasNext() && pagedKeys.hasNext()) {
            while (pagedKeys.hasNext() && isAfter(pagedKeys.peek(), medias.peek())) {
                addRemoval(pagedKeys.next(), plan)
            }
            if (pagedKeys.hasNext() && isSameItem(pagedKeys.peek(), medias.peek())) {
                val merged = mergeRecord(pagedKeys.peek(), medias.peek())
                addChange(pagedKeys.next(), merged, plan)
            } else {
                addInsertion(mergeRecord(null, medias.peek()), plan)
            }
            medias.next()
        }
        // Remove differences from db
        while (pagedKeys.hasNext()) {
            addRemoval(pagedKeys.next(), plan)
        }
        // Insert new media items
        while (medias.hasNext()) {
            val media = medias.next()
            addInsertion(mergeRecord(null, media), plan)
        }

        mergePhotoslices(plan)
        resolveChanges(plan)
        // currentKey is still the max key only on the first batch after accept.
        if (currentKey == MediaStoreKey.getMaxKey()) requestBadgeCheck(plan)

        val range = Intervals.intervalOf(rangeKey.eTime, currentKey.eTime)
        val batchResult = HeadersData(
            range, plan.albumsById.mapValues { it.value.toBundle() })
        // currentKey moves down only after the result is built, since the interval above needs its
        // old value.
        return ItemsProcessingResult(batchResult, batch.items.size).also {
            currentKey = rangeKey
            dataProvider.deleteByKeys(plan.albumsToRemove)
            flushChanges(plan)
        }
    }

    override fun reset() {
        mediaCursors.close()
    }

    override fun accept(initial: GallerySource): Boolean {
        // Both cursors must open; if only the image cursor does, it is closed and nothing else
        // changes.
        val imagesCursor = mediaStoreProvider.getImageCursor()
        if (imagesCursor != null) {
            val videosCursor = mediaStoreProvider.getVideoCursor()
            if (videosCursor != null) {
                mediaCursors = MergedMediaIterator(CursorIterator(imagesCursor), CursorIterator(videosCursor))
                postponed = PriorityQueue()
                currentKey = MediaStoreKey.getMaxKey()
                deletionRegistry = initial
                return true
            }
            imagesCursor.close()
        }
        return false
    }

    override fun isDone() = (currentKey != MediaStoreKey.getMinKey())
}
