/*
 * Works out a sync record for each gallery media item. It first matches the item against
 * photoslice moment rows in the database and, if none is found, against the upload queue.
 * resolveStatuses drives the flow: findMatches gathers the moment matches, statusForMatch turns
 * them into records, and the items still without a record go through findUploadQueueItems and
 * queuedStatus. Each helper returns a list aligned index by index with its input, and
 * resolveStatuses relies on that alignment when it steps through the results with iterators.
 */
package ru.yandex.blackwolf.gallery.data.sync

import com.yandex.disk.syns.SyncController
import javax.inject.Inject
import ru.yandex.blackwolf.AlbumSetFactory
import ru.yandex.blackwolf.AppLog
import ru.yandex.blackwolf.CredentialsManager
import ru.yandex.blackwolf.DebugFlags
import ru.yandex.blackwolf.features.SeparatedAutouploadToggle
import ru.yandex.blackwolf.gallery.data.database.ItemAlbumsSyncData
import ru.yandex.blackwolf.gallery.data.database.ItemSyncData
import ru.yandex.blackwolf.gallery.data.database.MediaItemModel
import ru.yandex.blackwolf.gallery.data.database.MediaItemsQueries
import ru.yandex.blackwolf.model.AlbumSet
import ru.yandex.blackwolf.model.PhotosliceAlbumId
import ru.yandex.blackwolf.model.AlbumSetsKt
import ru.yandex.blackwolf.settings.AutoUploadSettings
import ru.yandex.blackwolf.settings.UserSettings
import ru.yandex.blackwolf.upload.UploadQueue
import ru.yandex.blackwolf.upload.UploadedFileInfo

/**
 * Every field is a read-only dependency, so each call reads the sync time, the settings, the
 * database and the upload queue afresh.
 */
class PhotosliceMergeHandler @Inject constructor(
        private val syncStateManager: SyncController,
        private val photosliceDao: MediaItemsQueries,
        private val uploadQueue: UploadQueue,
        private val credentialsManager: CredentialsManager,
        private val userSettings: UserSettings,
        private val separatedAutouploadToggle: SeparatedAutouploadToggle) {

    companion object {
        private const val TAG = "PhotosliceMergeHandler"
    }

    /**
     * Takes the match's beauty when it has one and the item's otherwise. The beauty album for that
     * value is kept only if it is not in the match's excluded albums; a null excluded set excludes
     * nothing. For example, if the beauty maps to album B and B is excluded, the result holds no
     * beauty album and a null beauty.
     */
    private fun MomentMatchingItem.resolveMatch(item: MediaItemModel): ItemAlbumsSyncData {
        val beauty = this.beauty ?: item.beauty
        var beautyAlbum = AlbumSetFactory.beautyAlbumFor(beauty)

        // beauty album could be dropped by excluding it manually; in such case
        // it does not count as beauty album and its beauty value is dropped too
        if (beautyAlbum?.takeUnless { it in excludedAlbums ?: AlbumSet() } == null) {
            beautyAlbum = null
        }
        // Removes every beauty album first, so at most one, the resolved one, remains.
        var newAlbums = item.albums - AlbumSetsKt.getBeautyAlbums()
        if (beautyAlbum != null) {
            newAlbums = newAlbums + beautyAlbum
        }
        // Beauty is reported only together with a kept beauty album, so the two never disagree.
        return ItemAlbumsSyncData(beauty.takeIf { beautyAlbum != null }, newAlbums)
    }

    /**
     * A match always wins: status 4 when it came from the eTag lookup, 3 when it came from the
     * name or etime lookup. With no match, a null result sends the item on to the upload-queue
     * check in resolveStatuses.
     */
    private fun statusForMatch(item: MediaItemModel, matchingCandidate: MomentMatchingItem?,
                               syncTime: Long?): ItemSyncData? =
        matchingCandidate?.let { match ->
            val status = if (match.key is ETagKey) 4 else 3
            ItemSyncData.forStatusWithAlbums(status, match.eTag, match.resolveMatch(item))
        } ?: if (item.syncStatus != 2 || item.uploadTime == null) {
            // An item already at status 5 keeps it; any other item without status 2 and an upload
            // time gets null.
            if (item.syncStatus == 5) {
                ItemSyncData.forStatus(5)
            } else {
                null
            }
        } else {
            // Example: with uploadTime 1000 and a delay of 500, a syncTime of 1600 gives status 5.
            // A syncTime of 1400, or a null one, keeps the item as uploaded.
            if (syncTime != null && syncTime > item.uploadTime + PhotoSliceDelay.getDelay()) {
                ItemSyncData.forStatus(5)
            } else {
                ItemSyncData.forUploaded(item.serverETag, item.uploadTime, item.uploadPath)
            }
        }

    /**
     * Status 1 when auto-upload is enabled for the item's MIME type, 8 otherwise.
     */
    private fun autouploadStatus(item: MediaItemModel,
                                 autoUpload: AutoUploadSettings.AutoUploadState): ItemSyncData {
        val status = if (autoUpload.isUploadEnabledFor(item.mimeType)) 1 else 8
        return ItemSyncData.forStatus(status)
    }

    /**
     * A null result is only possible when a queue entry exists; the fallback below always yields a
     * record.
     */
    private fun queuedStatus(item: MediaItemModel,
                             uploadFile: UploadedFileInfo?,
                             syncTime: Long?,
                             autoUpload: AutoUploadSettings.AutoUploadState): ItemSyncData? =
        uploadFile?.let { info ->
            when (info.uploadState) {
                // Entries in upload states 1 and 2 follow the auto-upload settings if they came
                // from auto-upload, and get status 7 otherwise.
                1, 2 ->
                    if (info.isFromAutoupload) {
                        autouploadStatus(item, autoUpload)
                    } else {
                        ItemSyncData.forStatus(7)
                    }

                else -> if (info.uploadTime == 0L) {
                    // An upload time of 0 gives status 0 before any sync has happened and 5 after
                    // one.
                    ItemSyncData.forStatus(if (syncTime == null) 0 else 5)
                } else if (info.isMissedAtServer) {
                    ItemSyncData.forStatus(5)
                } else if (item.syncStatus == 4) {
                    // An item whose stored status is 4 gets 5 even though its queue entry has an
                    // upload time.
                    ItemSyncData.forStatus(5)
                } else if (syncTime != null && syncTime > info.uploadTime + PhotoSliceDelay.getDelay()) {
                    ItemSyncData.forStatus(5)
                } else {
                    ItemSyncData.forUploaded(info.md5, info.uploadTime, info.uploadPath)
                }
            }
        } ?:
        if (item.albums.contains(PhotosliceAlbumId)) {
            // With no queue entry, items in the photoslice album follow the auto-upload settings
            // and all others get status 5.
            autouploadStatus(item, autoUpload)
        } else {
            ItemSyncData.forStatus(5)
        }

    // keys are built as SyncMarker, but each map holds keys of a single kind only
    @Suppress("UNCHECKED_CAST")
    private fun matchByHash(eTagsUnique: List<ETagKey>):
            Map<ETagKey, MomentMatchingItem> {
        // Returns early so that no database query runs for an empty key list.
        if (eTagsUnique.isEmpty()) {
            return mapOf()
        }
        val items = photosliceDao.getItemsByETags(eTagsUnique.map { it.eTag }.toSet())
        if (items.isEmpty()) {
            return mapOf()
        }
        // Rows that share an eTag are folded into one entry. The highest beauty wins, with null
        // ranked lowest (null and 0.7 give 0.7), and the albums and excluded albums are unioned
        // with those of the earlier entry.
        val acc: HashMap<SyncMarker, MomentMatchingItem> = hashMapOf()
        return items.fold(acc) { map, item ->
            val key = ETagKey(item.eTag)
            val prior = map[key]
            map.apply {
                put(key, MomentMatchingItem(key, item.eTag,
                        maxOf(prior?.beauty, item.beauty, nullsFirst(naturalOrder<Double>())),
                        prior?.albums?.run { union(item.albums!!) ?: item.albums }
                                ?: item.albums,
                        prior?.excludedAlbums?.run { union(item.excludedAlbums ?: AlbumSet()) ?: item.excludedAlbums }
                                ?: item.excludedAlbums))
            }
        } as Map<ETagKey, MomentMatchingItem>
    }

    /**
     * Folds rows the same way as matchByHash, but keys them by name and size.
     */
    @Suppress("UNCHECKED_CAST")
    private fun matchByName(namesUnique: List<NameAndSize>):
            Map<NameAndSize, MomentMatchingItem> {
        if (namesUnique.isEmpty()) {
            return mapOf()
        }
        // Names and sizes go to the query as two separate sets. findMatches reads the map only by
        // the exact pair of each item.
        val items = photosliceDao.getItemsByNamesAndSizes(namesUnique.map { it.name }.toSet(),
                namesUnique.map { it.size }.toSet())
        if (items.isEmpty()) {
            return mapOf()
        }
        val acc: HashMap<SyncMarker, MomentMatchingItem> = hashMapOf()
        return items.fold(acc) { map, item ->
            val key = NameAndSize(item.name, item.size)
            val prior = map[key]
            map.apply {
                put(key, MomentMatchingItem(key, item.eTag,
                        maxOf(prior?.beauty, item.beauty, nullsFirst(naturalOrder<Double>())),
                        prior?.albums?.run { union(item.albums!!) ?: item.albums }
                                ?: item.albums,
                        prior?.excludedAlbums?.run { union(item.excludedAlbums ?: AlbumSet()) ?: item.excludedAlbums }
                                ?: item.excludedAlbums))
            }
        } as Map<NameAndSize, MomentMatchingItem>
    }

    /**
     * Folds rows the same way, keyed by etime and size; findMatches passes both the exact and the
     * floored etime key for each item.
     */
    @Suppress("UNCHECKED_CAST")
    private fun matchByEtime(etimesUnique: List<ETimeAndSize>):
            Map<ETimeAndSize, MomentMatchingItem> {
        if (etimesUnique.isEmpty()) {
            return mapOf()
        }
        val items = photosliceDao.getItemsByTimesAndSizes(etimesUnique.map { it.eTime }.toSet(),
                etimesUnique.map { it.size }.toSet())
        if (items.isEmpty()) {
            return mapOf()
        }
        val acc: HashMap<SyncMarker, MomentMatchingItem> = hashMapOf()
        return items.fold(acc) { map, item ->
            val key = ETimeAndSize(item.eTime, item.size)
            val prior = map[key]
            map.apply {
                put(key, MomentMatchingItem(key, item.eTag,
                        maxOf(prior?.beauty, item.beauty, nullsFirst(naturalOrder<Double>())),
                        prior?.albums?.run { union(item.albums!!) ?: item.albums }
                                ?: item.albums,
                        prior?.excludedAlbums?.run { union(item.excludedAlbums ?: AlbumSet()) ?: item.excludedAlbums }
                                ?: item.excludedAlbums))
            }
        } as Map<ETimeAndSize, MomentMatchingItem>
    }

    /**
     * Returns one entry per input item, in input order. With no logged-in user, every item gets
     * status 0 and neither the database nor the queue is consulted.
     */
    fun resolveStatuses(items: List<MediaItemModel>): List<ItemSyncData?>  =
        if (items.isEmpty()) {
            listOf()
        } else if (!credentialsManager.isLoggedIn) {
            items.map { ItemSyncData.forStatus(0) }
        } else {
            // Only items with a photoslice time are matched; the lists below are aligned with this
            // filtered list.
            val photoslicedItems = items.filter { it.photosliceTime != null }
            // May be null, which the status rules treat as no sync having happened yet.
            val syncTime = syncStateManager.updateTime
            // findMatches returns exactly one entry per item, so next() stays in step with map.
            val momentListIterator = findMatches(photoslicedItems).iterator()
            val momentResults = photoslicedItems.map { item ->
                statusForMatch(item, momentListIterator.next(), syncTime)
            }
            val momentCheckIterator = momentResults.iterator()
            // Keeps the items whose moment result is null, because the iterator walks
            // momentResults in the same order that filterIndexed visits the items.
            val queueResultCandidates = photoslicedItems.filterIndexed { _, _ ->
                momentCheckIterator.next() == null
            }
            // Read once per batch, so every queued item is judged against the same settings.
            val autoUpload = userSettings.promoSettings.getAutoUploadState(separatedAutouploadToggle)
            val uploadQueueListIterator =
                    findUploadQueueItems(queueResultCandidates).iterator()
            val queueResults = queueResultCandidates.map { item ->
                queuedStatus(item, uploadQueueListIterator.next(), syncTime, autoUpload)
            }
            val momentResultsIterator = momentResults.iterator()
            val queueResultsIterator = queueResults.iterator()
            // Rebuilds the full list. Example: A has no photoslice time, B was matched and C was
            // not. A gets 0, B takes momentResults[0], and C takes the null momentResults[1] and
            // falls through to queueResults[0]. The queue iterator advances only on those nulls,
            // just as queueResultCandidates was built.
            items.map { item ->
                if (item.photosliceTime == null)
                    ItemSyncData.forStatus(0)
                else
                    momentResultsIterator.next() ?: queueResultsIterator.next()
            }
        }

    /**
     * Lookups run in falling priority. Items with an eTag are matched only by hash. The rest are
     * matched by name and size, then by exact etime and size, then by floored etime and size.
     */
    fun findMatches(items: List<MediaItemModel>): List<MomentMatchingItem?> =
            if (items.isEmpty()) {
                listOf()
            } else {
                val startTime =
                        if (DebugFlags.timingEnabled) System.currentTimeMillis() else null
                val keysSet = items.map { MediaKeys(it) }
                val map = matchByHash(keysSet.mapNotNull { it.eTag })
                val nameMap = matchByName(keysSet.filter { it.eTag == null }.map { it.nameAndSize }
                        .filterNotNull())
                // Only items without an eTag and without a name match reach the etime query, each
                // adding two keys.
                val etimeMap = matchByEtime(keysSet.filter { it.eTag == null && nameMap[it.nameAndSize] == null }
                        .flatMap { listOf(it.eTimeAndSize, it.flooredETimeAndSize) })

                // One entry per item in input order, null where every lookup failed.
                keysSet.map {
                    val eTag = it.eTag
                    if (eTag != null) {
                        map[eTag]
                    } else {
                        nameMap[it.nameAndSize] ?: etimeMap[it.eTimeAndSize] ?:
                        etimeMap[it.flooredETimeAndSize]
                    }
                }.also { list ->
                    if (DebugFlags.timingEnabled) {
                        // The key type of each match shows which lookup produced it.
                        AppLog.v(TAG, "" +
                                "Found ${list.count { it != null }} moment matches for ${items.size} items: " +
                                "${list.count { it?.key is ETagKey }} by hash, " +
                                "${list.count { it?.key is NameAndSize }} by name, " +
                                "${list.count { it?.key is ETimeAndSize }} by etime, " +
                                "took ${System.currentTimeMillis() - startTime!!} msec")
                    }
                }
            }

    /**
     * Returns one entry per item in input order, null when the queue holds no entry with the
     * item's path and size.
     */
    fun findUploadQueueItems(items: List<MediaItemModel>): List<UploadedFileInfo?> =
            if (items.isEmpty()) {
                listOf()
            } else {
                val startTime =
                        if (DebugFlags.timingEnabled) System.currentTimeMillis() else null
                // The queue is queried by source path only. Entries whose path and size key
                // differs from the item's are never read, and for a repeated key associate keeps
                // the last entry.
                val uploadMap: Map<PathAndSize, UploadedFileInfo> =
                        uploadQueue.queryBySrcNames(items.map { it.path }.toSet())
                        .associate { PathAndSize.fromUploadFile(it) to it }
                items.map {
                    uploadMap[PathAndSize.fromDatabaseItem(it)]
                }.also { list ->
                    if (DebugFlags.timingEnabled) {
                        AppLog.v(TAG, "" +
                                "Found ${list.count { it != null }} upload queue matches for ${items.size} items, " +
                                "took ${System.currentTimeMillis() - startTime!!} msec")
                    }
                }
            }
}
