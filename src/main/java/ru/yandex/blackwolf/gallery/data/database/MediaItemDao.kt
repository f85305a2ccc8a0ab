/*
 * Data access for stored media items, headers and path records. Subclasses implement the abstract
 * queries, and the concrete methods here adapt caller-friendly inputs to them. Large id, eTag and
 * path collections are split into batches of 500. Media type strings become MIME LIKE patterns,
 * and key objects are unpacked into their numeric parts. Many raw queries are protected, so
 * callers reach them only through these wrappers.
 */
package ru.yandex.blackwolf.gallery.data.database

import ru.yandex.blackwolf.domain.gallery.MediaStoreContentSource
import ru.yandex.blackwolf.gallery.data.model.MediaItemInformation
import ru.yandex.blackwolf.gallery.data.provider.MediaTypeAnnotation
import ru.yandex.blackwolf.model.InnerAlbumId

abstract class MediaItemDao {
    protected abstract fun queryMediaPaths(paths: List<String>): List<MediaDownload>

    protected abstract fun queryItemsByTime(eTime: Long, mediaStoreId: Long, ref: Long, limit: Int): List<MediaItemModel>

    abstract fun getPathInfo(path: String): MediaHashes?

    abstract fun getItemById(id: Long): MediaItemModel?

    abstract fun findIdByEtag(id: Long, eTag: String): Int?

    protected abstract fun queryItemsByTimeRange(startETime: Long, startMediaStoreId: Long, endETime: Long, endMediaStoreId: Long, limit: Int): List<MediaItemModel>

    abstract fun findMediaStoreId(id: Long): Long?

    protected abstract fun queryItemsByIds(id: List<Long>): List<MediaItemModel>

    abstract fun getItemsForKey(key: String): List<MediaItemModel>

    protected abstract fun queryBucketItemsPage(bucketId: String, start: Long, end: Long, limit: Int, offset: Int): List<MediaItemModel>

    abstract fun insertItems(items: List<MediaItemModel>)

    abstract fun insertItem(item: MediaItemModel): Int

    abstract fun countItems(): Int

    abstract fun deleteById(id: Long)

    abstract fun countAll(): Int

    abstract fun countItemsOfType(mimeType: String): Int

    abstract fun getTotalSize(): Long

    protected abstract fun queryItemsByEtags(eTags: List<String>): List<MediaItemModel>

    abstract fun updateItems(items: List<MediaItemModel>)

    protected abstract fun queryBucketItemsByType(bucketId: String, start: Long, end: Long, mimeType: String, limit: Int, offset: Int): List<MediaItemModel>

    abstract fun insertHeaderRows(headers: List<Header>)

    abstract fun deleteItemRows(items: List<MediaItemModel>)

    abstract fun updateHeaderRows(headers: List<Header>): Int

    abstract fun updateItemRows(items: List<MediaItemModel>): Int

    abstract fun removeHeaderRows(headers: List<Header>): Int

    abstract fun countDeleted(): Int

    protected abstract fun queryAlbumItemRefs(albumId: InnerAlbumId, limit: Int): List<AlbumItemRef>

    abstract fun insertPath(download: MediaDownload)

    protected abstract fun queryImageRefs(albumId: InnerAlbumId, limit: Int): List<AlbumItemRef>

    protected abstract fun queryVideoRefs(albumId: InnerAlbumId, limit: Int): List<AlbumItemRef>

    protected abstract fun isItemUpToDate(id: Long, mode: Int, mimeType: String): Boolean

    abstract fun getMaxSyncId(): Long

    abstract fun deleteByIds(albumIds: Array<InnerAlbumId>)

    abstract fun insertPathInfo(hashes: MediaHashes)

    protected abstract fun queryAlbumMediaRows(albumIds: Array<InnerAlbumId>, start: Long, end: Long): List<Header>

    /**
     * Only "image" and "video" narrow the query, becoming a MIME LIKE pattern such as "video" →
     * "video/%". Null or any other value falls through to the unfiltered page query with the same
     * bounds, limit and offset.
     */
    fun getBucketItemsWithType(
        bucketId: String,
        start: Long,
        end: Long,
        @MediaTypeAnnotation mediaType: String?,
        limit: Int,
        offset: Int
    ): List<MediaItemModel> {
        return when (mediaType) {
            "image", "video" -> queryBucketItemsByType(bucketId, start, end, "$mediaType/%", limit, offset)
            else -> queryBucketItemsPage(bucketId, start, end, limit, offset)
        }
    }

    /**
     * Queries in chunks of at most 500 ids, so 1,200 ids give three queries of 500, 500 and 200.
     * Results are appended in chunk order with no overall sort. An empty set runs no query and
     * returns an empty list.
     */
    fun getItemsByIds(id: Set<Long>): List<MediaItemModel> {
        val results = ArrayList<MediaItemModel>()
        id.chunked(500).forEach {
            results.addAll(queryItemsByIds(it))
        }
        return results
    }

    /**
     * Converting to a set drops duplicate ids before batching.
     */
    fun getItemsForIds(ids: List<Long>): List<MediaItemModel> = getItemsByIds(ids.toSet())

    fun getItemsByEtags(eTags: List<String>): List<MediaItemModel> {
        val results = ArrayList<MediaItemModel>()
        // Duplicate eTags are removed first, then batched in 500s like getItemsByIds.
        eTags.toSet().chunked(500).forEach {
            results.addAll(queryItemsByEtags(it))
        }
        return results
    }

    fun getAlbumMediaRows(id: Set<InnerAlbumId>, albumId: Long, time: Long): List<Header> {
        val results = ArrayList<Header>()
        id.chunked(500).forEach {
            // Each chunk becomes an array for the query; albumId and time fill its start and end
            // parameters.
            results.addAll(queryAlbumMediaRows(it.toTypedArray(), albumId, time))
        }
        return results
    }

    /**
     * Unpacks the key into its eTime and mediaStoreId parts for the query.
     */
    fun getItemsBefore(before: MediaStoreKey, ref: Long, limit: Int): List<MediaItemModel> {
        return queryItemsByTime(before.eTime, before.mediaStoreId, ref, limit)
    }

    /**
     * Both keys are split into eTime and mediaStoreId, start pair first.
     */
    fun getItemsBetween(startKey: MediaStoreKey, endKey: MediaStoreKey, limit: Int): List<MediaItemModel> {
        return queryItemsByTimeRange(startKey.eTime, startKey.mediaStoreId, endKey.eTime, endKey.mediaStoreId, limit)
    }

    /**
     * Null or any value other than "image" or "video" returns refs of every type.
     */
    fun getAlbumItemRefsByType(contentId: InnerAlbumId, @MediaTypeAnnotation type: String?, limit: Int): List<AlbumItemRef> {
        return when (type) {
            "image" -> queryImageRefs(contentId, limit)
            "video" -> queryVideoRefs(contentId, limit)
            else -> queryAlbumItemRefs(contentId, limit)
        }
    }

    abstract fun getAlbumItemCounts(albumIds: Array<InnerAlbumId>): List<AlbumItemCounts>

    /**
     * Runs two isItemUpToDate checks with the "image/%" and "video/%" patterns and packs the
     * booleans into MediaCounts, image first.
     */
    fun getMediaCounts(id: Long, mode: Int): MediaCounts =
        MediaCounts(
            isItemUpToDate(id, mode, "image/%"),
            isItemUpToDate(id, mode, "video/%")
        )

    protected abstract fun isBucketItemUpToDate(bucketId: String, mode: Int, mimeType: String): Boolean

    /**
     * Same pairing as getMediaCounts, scoped to one bucket.
     */
    fun getBucketMediaCounts(bucketId: String, mode: Int): MediaCounts =
        MediaCounts(
            isBucketItemUpToDate(bucketId, mode, "image/%"),
            isBucketItemUpToDate(bucketId, mode, "video/%")
        )

    abstract fun getItemAtTime(id: Long, albumId: Long): MediaItemModel?

    fun getMediaPathRows(paths: Set<String>): List<MediaDownload> {
        val results = ArrayList<MediaDownload>()
        // Batched in 500s like getItemsByIds; the set input already excludes duplicate paths.
        paths.chunked(500).forEach {
            results.addAll(queryMediaPaths(it))
        }
        return results
    }

    abstract fun getAlbumSummary(id: Long, albumId: Long, eTime: Long): HeaderCounts?

    abstract fun getSummaryRows(id: List<Long>): List<MediaItemBeauty>

    abstract fun getBucketSummary(nodeId: String, time: Long, end: Long): HeaderCounts

    abstract fun deleteAll()

    /**
     * Looks up the row whose id equals the source's mediaStoreId and returns null when it is
     * absent. Otherwise it copies the row's fields, reporting eTime as dateTaken.
     */
    fun getMediaItemInformation(source: MediaStoreContentSource): MediaItemInformation? {
        val item = getItemById(source.mediaStoreId)
        if (item == null) return null
        return MediaItemInformation(
            path = item.path,
            size = item.size,
            duration = item.duration,
            dateTaken = item.eTime,
            albums = item.albums,
            mimeType = item.mimeType,
            bucketId = item.bucketId
        )
    }
}
