/*
 * Resolves gallery media items into disk file items and posts them as one event, as a command run
 * with a QueryDiskItemsCommandRequest. execute keeps only items with a server path and picks a
 * lookup by the request's media item source. It then regroups the found items by eTag, in the
 * order the request first lists each eTag, with higher-priority copies first. Only the photoslice
 * lookup can report repeated eTags; the other lookups query paths in chunks and report false.
 * Priority ranks an item by its path, by the photostream folder (read lazily from user settings)
 * and by its offline mark.
 */
package ru.yandex.blackwolf.data

import javax.inject.Inject
import ru.yandex.blackwolf.AppLog
import ru.yandex.blackwolf.DebugFlags
import ru.yandex.blackwolf.DiskFileItem
import ru.yandex.blackwolf.FileItem
import ru.yandex.blackwolf.events.EventSink
import ru.yandex.blackwolf.feed.data.FeedProvider
import ru.yandex.blackwolf.files.FilesProvider
import ru.yandex.blackwolf.gallery.data.FeedBlockMediaItemSource
import ru.yandex.blackwolf.gallery.data.FileListMediaItemSource
import ru.yandex.blackwolf.gallery.data.OfflineMediaItemSource
import ru.yandex.blackwolf.gallery.data.PhotosliceMediaItemSource
import ru.yandex.blackwolf.gallery.data.ServerSearchMediaItemSource
import ru.yandex.blackwolf.gallery.data.command.QueryDiskItemsCommandRequest
import ru.yandex.blackwolf.gallery.data.legacy.ItemsEvent
import ru.yandex.blackwolf.gallery.data.legacy.SyncStatusMediaItemSource
import ru.yandex.blackwolf.gallery.data.model.MediaItem
import ru.yandex.blackwolf.photoslice.MomentsStore
import ru.yandex.blackwolf.provider.DiskDatabase
import ru.yandex.blackwolf.service.Command
import ru.yandex.blackwolf.settings.UserSettings
import ru.yandex.util.FilePath

class DataSource2 @Inject constructor(
    private val userSettings: UserSettings,
    private val diskDatabase: DiskDatabase,
    private val momentsDatabase: MomentsStore,
    private val feedProvider: FeedProvider,
    private val filesProvider: FilesProvider,
    private val eventSender: EventSink,
) : Command<QueryDiskItemsCommandRequest> {

    /**
     * Read from settings on first use and then cached, so this instance keeps the folder it saw
     * first.
     */
    private val photostreamFolder: FilePath? by lazy { loadDefaultFolder() }

    private fun loadDefaultFolder(): FilePath? {
        val folderSettings = userSettings.trafficSettings
        val folderItem = folderSettings.getPhotostreamFolderPath()
        // An empty setting means there is no photostream folder, so isInDefaultFolder returns
        // false for every item.
        return if (folderItem.isEmpty()) null else FilePath.fromString(folderItem)
    }

    /**
     * Returns the non-null list, or both joined with first's items ahead. At least one is non-null
     * here because findPhotosliceItems returns early when both eTag sets are empty.
     */
    private fun <T> mergeLists(first: List<T>?, second: List<T>?): List<T> {
        return when {
            first == null -> second!!
            second == null -> first
            else -> first + second
        }
    }

    /**
     * Looks rows up by eTag, then keeps only those whose path is one of the uploaded server paths.
     * A stored copy with the same eTag at another path is dropped.
     */
    private fun queryDiskItemsByETags(uploadedETags: Set<String>, uploadedPaths: Set<String>): List<DiskFileItem> {
        val list = diskDatabase.getItemsByIds(uploadedETags)
        return list.filter { item -> uploadedPaths.contains(item.getPath()) }
    }

    private fun isUploadedPath(item: DiskFileItem): Boolean {
        return DiskDatabase.isPhotoUnlimPath(item.getPath())
    }

    private fun isInDefaultFolder(item: DiskFileItem): Boolean {
        return if (photostreamFolder != null) {
            val filePath = FilePath.fromString(item.getPath())!!
            val folder = photostreamFolder!!
            filePath.isWithin(folder)
        } else {
            false
        }
    }

    private fun isMarked(item: DiskFileItem): Boolean {
        return item.offlineMark != FileItem.OfflineMark.NOT_MARKED
    }

    /**
     * Higher wins. A photo-unlim path scores 3 even if it is offline-marked, and an item in the
     * photostream folder scores 2. An offline-marked item elsewhere scores 0, which is below an
     * unmarked one at 1.
     */
    private fun priority(item: DiskFileItem): Int {
        return when {
            isUploadedPath(item) -> 3
            isInDefaultFolder(item) -> 2
            isMarked(item) -> 0
            else -> 1
        }
    }

    /**
     * The new item replaces the kept one only if it strictly outranks it. For example, with the
     * kept item at 2, a new item at 2 loses and a new item at 3 wins.
     */
    private fun pickPreferred(item: DiskFileItem, other: DiskFileItem?): DiskFileItem {
        return if (other == null) {
            item
        } else {
            if (priority(item) <= priority(other)) other else item
        }
    }

    /**
     * Collects the non-null server paths and passes them to provider in batches of at most 500,
     * then joins the results in batch order. For example, 1,200 paths make three calls of 500, 500
     * and 200. The Boolean is always false for these lookups.
     */
    private fun findItemsInChunks(
        list: List<MediaItem>,
        provider: (List<String>) -> List<DiskFileItem>
    ): Pair<List<DiskFileItem>, Boolean> {
        val items = list
            .asSequence()
            .mapNotNull { it.serverPath }
            .chunked(500)
            .map { chunk ->
                provider(chunk)
            }
            .flatMap { it.asSequence() }
            .toList()
        return items to false
    }

    private fun findServerSearchItems(
        list: List<MediaItem>
    ): Pair<List<DiskFileItem>, Boolean> {
        return findItemsInChunks(list) { chunk -> filesProvider.getItems(chunk) }
    }

    private fun findFeedBlockItems(
        list: List<MediaItem>,
        blockId: Long,
    ): Pair<List<DiskFileItem>, Boolean> {
        // Every chunk reloads the whole feed block. It keeps media only from rows that have an
        // item and whose media path falls in that chunk.
        return findItemsInChunks(list) { chunk ->
            feedProvider.loadItems(blockId).mapNotNull { row -> row.item?.let { row.media } }.filter { it.getPath() in chunk }
        }
    }

    private fun findOfflineItems(
        list: List<MediaItem>
    ): Pair<List<DiskFileItem>, Boolean> {
        return findItemsInChunks(list) { chunk ->
            filesProvider.findItems(chunk).filterNotNull()
        }
    }

    private fun findFileListItems(
        list: List<MediaItem>
    ): Pair<List<DiskFileItem>, Boolean> {
        return findItemsInChunks(list) { chunk ->
            filesProvider.loadItems(chunk).filterNotNull()
        }
    }

    /**
     * Uploaded items are matched by eTag and path in the disk database, and the rest are looked up
     * in the moments store. Depending on searchForDuplicates, the moments results are either
     * checked for repeated eTags or reduced to one item per eTag. The flag is true only when the
     * moments store returned some eTag more than once.
     */
    private fun findPhotosliceItems(
        list: List<MediaItem>,
        searchForDuplicates: Boolean
    ): Pair<List<DiskFileItem>, Boolean> {
        val (syncedETags, uploadedETags, uploadedPaths) = splitETagsByState(list)
        if (DebugFlags.isDebuggable) {
            AppLog.verbose(
                "QueryDiskItemsCommand",
                "uploadedETags: ${uploadedETags.size}. syncedETags: ${syncedETags.size}"
            )
        }

        // With no eTags on either side there is nothing to query.
        if (uploadedETags.isEmpty() && syncedETags.isEmpty()) {
            return emptyList<DiskFileItem>() to false
        }

        val queriedUploaded = if (uploadedETags.isNotEmpty()) {
            queryDiskItemsByETags(uploadedETags, uploadedPaths)
        } else {
            null
        }

        val queriedFromMoments: List<DiskFileItem>?
        var foundDuplicates = false
        if (syncedETags.isNotEmpty()) {
            val pair = if (searchForDuplicates) {
                findMomentsItems(syncedETags)
            } else {
                dedupeMomentsItems(syncedETags)
            }

            queriedFromMoments = pair.first
            foundDuplicates = pair.second
        } else {
            queriedFromMoments = null
        }

        return mergeLists(queriedUploaded, queriedFromMoments) to foundDuplicates
    }

    private fun findMomentsItems(syncedETags: Set<String>): Pair<List<DiskFileItem>, Boolean> {
        val items = momentsDatabase.findItems(syncedETags)
        return items to hasDuplicateETags(items)
    }

    /**
     * Keeps one item per eTag, chosen through pickPreferred. The flag still reports whether any
     * eTag repeated, although the returned list no longer has repeats.
     */
    private fun dedupeMomentsItems(syncedETags: Set<String>): Pair<List<DiskFileItem>, Boolean> {
        var foundDuplicates = false
        return buildMap<String, DiskFileItem> {
            momentsDatabase.findItems(syncedETags).forEach { remoteItem ->
                val eTag = remoteItem.getETag()!!
                val prev = get(eTag)

                // keep only the preferred item per eTag
                foundDuplicates = foundDuplicates || prev != null
                put(eTag, pickPreferred(remoteItem, prev))
            }
        }.values.toList() to foundDuplicates
    }

    /**
     * The Triple holds synced eTags, uploaded eTags and uploaded paths, in the order
     * findPhotosliceItems destructures them. Items without a server eTag go into none of the sets,
     * and status-2 items must have a server placement.
     */
    private fun splitETagsByState(list: List<MediaItem>): Triple<Set<String>, Set<String>, Set<String>> {
        val uploadedETags = mutableSetOf<String>()
        val uploadedPaths = mutableSetOf<String>()
        val syncedETags = mutableSetOf<String>()
        list.forEach { item ->
            val eTag = item.serverETag
            if (eTag != null) {
                // status 2: uploaded items, matched by their server path
                if (item.syncStatus == 2) {
                    uploadedPaths.add(item.placement.server!!.path)
                    uploadedETags.add(eTag)
                } else {
                    syncedETags.add(eTag)
                }
            }
        }

        return Triple(syncedETags, uploadedETags, uploadedPaths)
    }

    /**
     * Returns true at the first eTag seen twice. The map serves only as a record of eTags already
     * seen.
     */
    private fun hasDuplicateETags(list: List<DiskFileItem>): Boolean {
        val etags = mutableMapOf<String, DiskFileItem>()
        for (item in list) {
            val etag = item.getETag()!!
            val found = etags[etag]
            if (found != null) {
                return true
            }
            etags[etag] = item
        }
        return false
    }

    /**
     * Each call posts exactly one event, unless the source is unknown, in which case it throws.
     */
    override fun execute(request: QueryDiskItemsCommandRequest) {
        val searchForDuplicates = request.flag
        val mediaItemSource = request.mediaItemSource
        val mediaItems = request.mediaItems

        // keep only items that have a server path
        val syncingItems = mediaItems
            .filter { it.placement.server?.path != null }

        // With nothing to look up, a SyncStatusMediaItemSource event is posted instead of an
        // ItemsEvent.
        if (syncingItems.isEmpty()) {
            if (DebugFlags.isDebuggable) {
                AppLog.verbose("QueryDiskItemsCommand", "No server items")
            }
            eventSender.post(SyncStatusMediaItemSource())
            return
        }

        // PhotosliceMediaItemSource is matched as a single object and the other sources by type.
        // Any other source throws before an event is posted.
        val (items, duplicatesSearched) = when (mediaItemSource) {
            PhotosliceMediaItemSource -> findPhotosliceItems(syncingItems, searchForDuplicates)
            is FeedBlockMediaItemSource -> findFeedBlockItems(syncingItems, mediaItemSource.blockId)
            is ServerSearchMediaItemSource -> findServerSearchItems(syncingItems)
            is OfflineMediaItemSource -> findOfflineItems(syncingItems)
            is FileListMediaItemSource -> findFileListItems(syncingItems)
            else -> throw IllegalArgumentException("unknown source: ${request.mediaItemSource}")
        }

        if (DebugFlags.isDebuggable) {
            AppLog.verbose(
                "QueryDiskItemsCommand",
                "Extracted ${items.size} DiskItemsItems from ${mediaItems.size} MediaItems. " +
                    "searchForDuplicates: ${request.flag} source: ${request.mediaItemSource}"
            )
        }

        if (items.isEmpty()) {
            eventSender.post(ItemsEvent(items, duplicatesSearched))
            return
        }

        // Every found item must have an eTag, or this throws.
        val groupedItems = items.groupBy { it.getETag()!! }
        // higher priority items come first within each eTag group
        val sortedItemsByPriority = Comparator<DiskFileItem> { o1, o2 ->
            priority(o2).compareTo(priority(o1))
        }
        // Each distinct server eTag, in request order, contributes its group sorted by descending
        // priority, and found items whose eTag the request lacks are dropped. For example, request
        // eTags a, b, a with found b(1), a(2), a(3) give a(3), a(2), b(1). The sort is stable, so
        // items of equal priority keep their lookup order.
        val resultItems = syncingItems
            .asSequence()
            .mapNotNull { it.serverETag }
            .distinct()
            .flatMap { eTag ->
                val extractedGroup = groupedItems.get(eTag)
                extractedGroup?.asSequence()?.sortedWith(sortedItemsByPriority) ?: emptySequence()
            }
            .toList()
        eventSender.post(ItemsEvent(resultItems, duplicatesSearched))
    }
}
