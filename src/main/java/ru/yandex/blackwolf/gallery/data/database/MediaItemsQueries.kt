/*
 * Reads gallery data with raw SQL through GalleryDao, combining the local MediaItems table with a
 * moment items table whose current name SqlRequestsHelper resolves on each access. Lookup methods
 * match moment item rows by eTag, name, size or time. Album methods union MediaItems rows that
 * match SliceItemsCondition's selection with moment item rows that match its excluding selection.
 * Counting methods sum per-part aggregates in an outer query. updatePhotosliceTimes copies times
 * from MediaItems into the DISK table in chunks. Each query string is rebuilt per call, so table
 * names follow the latest ready tables.
 */
package ru.yandex.blackwolf.gallery.data.database

import android.database.sqlite.SQLiteException
import androidx.sqlite.db.SimpleSQLiteQuery
import javax.inject.Inject
import ru.yandex.blackwolf.gallery.data.provider.MediaTypeAnnotation
import ru.yandex.blackwolf.gallery.data.sync.SyncPeriods
import ru.yandex.blackwolf.model.SliceAlbumId
import ru.yandex.blackwolf.photoslice.MomentsStore
import ru.yandex.blackwolf.sql.SqlFragments
import ru.yandex.blackwolf.util.Diagnostics
import ru.yandex.blackwolf.utils.LongInterval

class MediaItemsQueries @Inject constructor(
    private val requestsHelper: SqlRequestsHelper,
    private val queriesDao: GalleryDao,
    private val diagnostics: Diagnostics
) {

    /**
     * Ids form the IN list. Rows come newest eTime first, with mediaStoreId breaking ties, and
     * carry the shared column set from SELECT_COLUMNS.
     */
    fun getItemsByMediaStoreIds(ids: LongArray): List<PhotosliceItemData> = queriesDao.selectFolders(SimpleSQLiteQuery("""
            SELECT $SELECT_COLUMNS
            FROM MediaItems
            WHERE mediaStoreId ${SqlFragments.inListValues(ids.toList())}
            ORDER BY eTime DESC, mediaStoreId DESC
        """))

    fun getItemsByETags(eTags: Set<String>): List<MomentItemInfo> =
            queryWhere("ETAG ${SqlFragments.inListValues(eTags)}")

    /**
     * Names and sizes are tested as two independent IN lists, so a row with any listed name and
     * any listed size matches, not only the exact pairs given.
     */
    fun getItemsByNamesAndSizes(names: Set<String>, sizes: Set<Long>): List<MomentItemInfo> =
            queryWhere("NAME ${SqlFragments.inListValues(names)} AND SIZE ${SqlFragments.inListValues(sizes)}")

    /**
     * As with names, times and sizes are matched independently, and the times are compared with
     * PHOTOSLICE_TIME.
     */
    fun getItemsByTimesAndSizes(eTimes: Set<Long>, sizes: Set<Long>): List<MomentItemInfo> =
            queryWhere("PHOTOSLICE_TIME ${SqlFragments.inListValues(eTimes)} AND SIZE ${SqlFragments.inListValues(sizes)}")

    /**
     * Totals sum local MediaItems rows and the moment item rows that the exclusion selection
     * keeps, so each part is counted once. A SQLite failure is logged and yields
     * HeaderCounts.getEmpty() instead of throwing.
     */
    fun countAlbumItemsBetween(albumId: SliceAlbumId, fromInclusive: Long, toExclusive: Long): HeaderCounts {
        // Read once so that both halves of the union and the exclusion selection refer to the same
        // table name, since the getter asks the sync database each time.
        val diskTable = momentItemsTable
        val condition = SliceItemsCondition(albumId, fromInclusive, toExclusive)
        return try {
            queriesDao.selectAlbumSummary(SimpleSQLiteQuery("""
            SELECT SUM(total) AS total, SUM(images) AS images, SUM(videos) AS videos FROM (
                SELECT 
    COUNT(1) AS total,
    SUM(mimeType LIKE 'image/%') AS images,
    SUM(mimeType LIKE 'video/%') AS videos
                FROM MediaItems WHERE ${condition.buildSelection()}
                UNION ALL
                SELECT COUNT(1), SUM(MEDIA_TYPE = 'image'), SUM(MEDIA_TYPE = 'video')
                FROM $diskTable m WHERE ${condition.buildExcludingMomentSelection(diskTable, "m")}
            )
        """))
        } catch (exception: SQLiteException) {
            diagnostics.logError("countItemsBetween()", exception)
            HeaderCounts.getEmpty()
        }
    }

    /**
     * Buckets items into days shifted by timeShift: with a day length of 100 and timeShift 30, a
     * time of 250 falls in day (250 + 30) / 100 = 2 and is reported with startTime 2 * 100 - 30 =
     * 170. The outer GROUP BY merges the MediaItems and moment item counts for the same day into
     * one row.
     */
    fun getDayCounts(albumId: SliceAlbumId, from: Long, toExclusive: Long, timeShift: Int): List<HeaderStartAndCounts> {
        val diskTable = momentItemsTable
        val condition = SliceItemsCondition(albumId, from, toExclusive)
        return queriesDao.selectMediaHeaders(SimpleSQLiteQuery("""
            SELECT day * ${SyncPeriods.getOneDayMillis()} - $timeShift AS startTime,
                SUM(total) AS total, SUM(images) AS images, SUM(videos) AS videos
            FROM (
                SELECT (photosliceTime + $timeShift) / ${SyncPeriods.getOneDayMillis()} AS day, 
    COUNT(1) AS total,
    SUM(mimeType LIKE 'image/%') AS images,
    SUM(mimeType LIKE 'video/%') AS videos
                FROM MediaItems WHERE ${condition.buildSelection()}
                GROUP BY day
                UNION ALL
                SELECT (PHOTOSLICE_TIME + $timeShift) / ${SyncPeriods.getOneDayMillis()} AS day,
                    COUNT(1), SUM(MEDIA_TYPE = 'image'), SUM(MEDIA_TYPE = 'video')
                FROM $diskTable m WHERE ${condition.buildExcludingMomentSelection(diskTable, "m")}
                GROUP BY day
            ) GROUP BY day
        """))
    }

    /**
     * Paging is done by buildItemsQuery over the merged, ordered union, so from and size count
     * rows across both tables.
     */
    fun getAlbumItems(albumId: SliceAlbumId, afterInclusive: Long, beforeExclusive: Long,
                      @MediaTypeAnnotation mediaType: String?, from: Int, size: Int): List<PhotosliceItemData> {
        val condition = SliceItemsCondition(albumId, afterInclusive, beforeExclusive, mediaType)
        val sql = requestsHelper.buildItemsQuery(condition, from, size)
        return queriesDao.selectFolders(SimpleSQLiteQuery(sql))
    }

    fun getBucketItems(bucketId: String, afterInclusive: Long, beforeExclusive: Long,
                       @MediaTypeAnnotation mediaType: String?, from: Int, size: Int): List<PhotosliceItemData> {
        // bucketId goes in as a bind argument. A null mediaType adds no filter; otherwise mimeType
        // must start with the type and a slash, as in 'image/%'. Only MediaItems rows are read,
        // paged by size and from.
        val sql = """
            SELECT $SELECT_COLUMNS
            FROM MediaItems
            WHERE bucketId = ?
            AND eTime >= $afterInclusive AND eTime <= $beforeExclusive
            ${if (mediaType == null) "" else "AND mimeType LIKE '$mediaType/%'"}
            ORDER BY eTime DESC, mediaStoreId DESC
            LIMIT $size OFFSET $from
        """
        return queriesDao.selectFolders(SimpleSQLiteQuery(sql, arrayOf<Any>(bucketId)))
    }

    /**
     * Returns up to limit moment item times at or before time, newest first.
     */
    fun getTimesBefore(time: Long, limit: Int): List<Long> = queriesDao.selectIds(SimpleSQLiteQuery("""
            SELECT PHOTOSLICE_TIME FROM $momentItemsTable
            WHERE PHOTOSLICE_TIME <= $time
            ORDER BY PHOTOSLICE_TIME DESC LIMIT $limit
        """))

    /**
     * BETWEEN includes both interval ends. Times come back in ascending order with one entry per
     * row, so duplicate times stay.
     */
    fun getTimesInInterval(interval: LongInterval): List<Long> = queriesDao.selectIds(SimpleSQLiteQuery("""
            SELECT PHOTOSLICE_TIME FROM $momentItemsTable
            WHERE PHOTOSLICE_TIME BETWEEN ${interval.start} AND ${interval.end}
            ORDER BY PHOTOSLICE_TIME
        """))

    /**
     * Takes up to days distinct shifted day numbers from rows at or before time. It returns how
     * many there are and the start of the earliest one, shifted back by mskOffset, using the same
     * day arithmetic as getDayCounts.
     */
    fun getRecentDaysCount(time: Long, mskOffset: Int, days: Int): AlbumRecord = queriesDao.selectAlbumRecord(SimpleSQLiteQuery("""
            SELECT COUNT(1) AS count, MIN(dayStart) * ${SyncPeriods.getOneDayMillis()} - $mskOffset
            FROM (SELECT DISTINCT (PHOTOSLICE_TIME + $mskOffset) / ${SyncPeriods.getOneDayMillis()} AS dayStart
                FROM $momentItemsTable
                WHERE PHOTOSLICE_TIME <= $time
                ORDER BY PHOTOSLICE_TIME DESC LIMIT $days)
        """))

    /**
     * Chunks of at most 1000 eTags keep each IN list bounded, and an empty set runs no statement.
     * For each matching DISK row, COALESCE keeps the current PHOTOSLICE_TIME when no MediaItems
     * row has that serverETag.
     */
    fun updatePhotosliceTimes(eTags: Set<String>) {
        for (chunk in eTags.chunked(1000)) {
            queriesDao.execute(SimpleSQLiteQuery("""
                UPDATE DISK SET PHOTOSLICE_TIME =
                    COALESCE((SELECT photosliceTime FROM MediaItems WHERE serverETag = ETAG LIMIT 1), PHOTOSLICE_TIME)
                WHERE ETAG ${SqlFragments.inListValues(chunk)}
            """))
        }
    }

    /**
     * Moments overlap the range when fromDate <= rightEdge and leftEdge <= toDate, so a moment
     * spanning 5..15 is returned for the range 10..20. Locality and places come from the columns
     * named by the normalized language suffix, and only inited moments with items are returned.
     */
    fun getMomentsInRange(leftEdge: Long, rightEdge: Long, lang: String): List<MomentGeoInfo> {
        val suffix = MomentsStore.normalizeSuffix(lang)
        return queriesDao.selectPreviews(SimpleSQLiteQuery("""
            SELECT fromDate, toDate, locality_$suffix AS locality, places_$suffix AS places
            FROM $momentsTable
            WHERE is_inited = 1 AND itemsCount > 0 AND fromDate <= $rightEdge AND $leftEdge <= toDate
            ORDER BY fromDate DESC, toDate DESC
        """))
    }

    /**
     * Resolved on every access, so methods that use the name more than once copy it to a local
     * first.
     */
    private val momentsTable: String
        get() = requestsHelper.momentsTable

    private val momentItemsTable: String
        get() = requestsHelper.momentItemsTable

    /**
     * The where text is placed into the query as is, and arguments, when given, bind its
     * placeholders. The aliases map moment item columns onto MomentItemInfo names, with
     * PHOTOSLICE_TIME read as eTime.
     */
    private fun queryWhere(where: String, arguments: Array<Any>? = null): List<MomentItemInfo> {
        return queriesDao.selectThumbnails(SimpleSQLiteQuery("""
            SELECT ETAG AS eTag, PHOTOSLICE_TIME AS eTime, NAME AS name, SIZE AS size,
                BEAUTY AS beauty, ALBUMS_MASK AS albums, EXCLUDED_ALBUMS_MASK AS excludedAlbums
            FROM $momentItemsTable WHERE $where
        """, arguments))
    }

    /**
     * Rebuilt on each access from the current moment items table name.
     */
    private val SELECT_COLUMNS: String
        get() = requestsHelper.buildColumns(momentItemsTable)
}
