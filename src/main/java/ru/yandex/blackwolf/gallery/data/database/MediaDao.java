/*
 * Reads and writes the gallery's media tables with hand-written SQL on a Room database, turning
 * cursor rows into item, header, download and hash models and turning models back into bound
 * statement values. Reads go through query(), which returns an open cursor; each caller drains it
 * into a list or a single value and closes it in a finally block. Writes go through write(), which
 * runs a compiled statement inside one transaction, so a batch either commits every row or rolls
 * back when the body throws. ITEM_COLUMNS and itemValues() must list the item fields in the same
 * order, because the insert and update paths bind values by position.
 */
package ru.yandex.blackwolf.gallery.data.database;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.yandex.blackwolf.model.InnerAlbumId;

/**
 * Room-style implementation of MediaItemDao over the MediaItems, MediaHeaders, MediaDownloads and
 * MediaHashes tables. Every value is bound as a parameter; slice albums are matched by their bit
 * in albumsMask, bucket albums by bucketId, and album headers by the album id's stored name.
 */
public final class MediaDao extends MediaItemDao {
    /**
     * Twenty columns, matching the twenty placeholders of the item insert; updateItemRows also
     * rewrites this list into its SET clause, so adding a column here means adding its value at
     * the same index in itemValues().
     */
    private static final String ITEM_COLUMNS = "`id`,`path`,`mediaStoreId`,`eTime`,`photosliceTime`,`bucketId`,`albumsMask`,`mimeType`,`duration`,`mTime`,`size`,`md5`,`syncStatus`,`serverETag`,`uploadTime`,`uploadPath`,`downloadETag`,`rescanAskedAt`,`beauty`,`sha256`";

    /** Newest first, ties broken by media store id, the order every item page is read in. */
    private static final String ITEM_ORDER = " ORDER BY eTime DESC, mediaStoreId DESC";

    /**
     * Every cursor and compiled statement comes from this database; query() and write() both call
     * assertNotSuspendingTransaction before using it.
     */
    private final RoomDatabase database;
    /**
     * Converts between the albumsMask long stored in item and download rows and the album set held
     * by the models, in both directions.
     */
    private final AlbumSetMapper albumSetConverter = new AlbumSetMapper();
    /**
     * Turns an InnerAlbumId into the string kept in MediaHeaders.albumId and parses that string
     * back when headers are read.
     */
    private final AlbumIdConverter albumIdConverter = new AlbumIdConverter();

    public MediaDao(RoomDatabase database) {
        this.database = database;
    }

    /**
     * Paths with no recorded download are absent from the result, and rows come back in database
     * order rather than the order of the given paths.
     */
    @Override
    protected List<MediaDownload> queryMediaPaths(List<String> paths) {
        Cursor cursor = query("SELECT * FROM MediaDownloads WHERE path IN (" + placeholders(paths.size()) + ")", paths.toArray());
        try {
            List<MediaDownload> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                result.add(new MediaDownload(string(cursor, "path"), cursor.getLong(cursor.getColumnIndexOrThrow("photosliceTime")),
                        cursor.getLong(cursor.getColumnIndexOrThrow("size")), string(cursor, "eTag"),
                        albumSetConverter.createAlbumSet(cursor.getLong(cursor.getColumnIndexOrThrow("albumsMask")))));
            }
            return result;
        } finally {
            cursor.close();
        }
    }

    /**
     * Photoslice items whose (eTime, mediaStoreId) key comes before the given one, down to eTime ref
     * (the photoslice merge keys its next page on their photosliceTime).
     */
    @Override
    protected List<MediaItemModel> queryItemsByTime(long eTime, long mediaStoreId, long ref, int limit) {
        // Keyset page: the eTime argument is bound twice because the condition names it twice.
        // Example: key (eTime 500, mediaStoreId 7) with ref 300 returns rows at eTime 500 whose
        // mediaStoreId is below 7, then rows from 499 down to 300, skipping rows with no
        // photosliceTime.
        return queryItems("SELECT * FROM MediaItems WHERE photosliceTime NOT NULL AND (eTime < ? OR (eTime = ? AND mediaStoreId < ?)) AND eTime >= ?"
                + ITEM_ORDER + " LIMIT ?", eTime, eTime, mediaStoreId, ref, limit);
    }

    /**
     * Null when no hashes are stored for the path; only the first row is read.
     */
    @Override
    public MediaHashes getPathInfo(String path) {
        Cursor cursor = query("SELECT * FROM MediaHashes WHERE path = ?", path);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            return new MediaHashes(string(cursor, "path"), cursor.getLong(cursor.getColumnIndexOrThrow("mTime")),
                    cursor.getLong(cursor.getColumnIndexOrThrow("size")), string(cursor, "md5"), string(cursor, "sha256"));
        } finally {
            cursor.close();
        }
    }

    /**
     * Callers pass the media store id (see getMediaItemInformation), so that is the column matched.
     */
    @Override
    public MediaItemModel getItemById(long id) {
        // first() turns an empty result into null.
        return first(queryItems("SELECT * FROM MediaItems WHERE mediaStoreId = ? LIMIT 1", id));
    }

    @Override
    public Integer findIdByEtag(long id, String eTag) {
        // queryLong gives null when no row matches, which is passed on as null; a match narrows
        // the long row id to int.
        Long rowId = queryLong("SELECT id FROM MediaItems WHERE mediaStoreId = ? AND serverETag = ?", id, eTag);
        return rowId == null ? null : rowId.intValue();
    }

    /**
     * Both keys are inclusive; the page runs down from the end key.
     */
    @Override
    protected List<MediaItemModel> queryItemsByTimeRange(long startETime, long startMediaStoreId, long endETime, long endMediaStoreId, int limit) {
        // Example: start (100, 3), end (200, 9) keeps every row with eTime 101 to 199, rows at 100
        // with mediaStoreId at least 3 and rows at 200 with mediaStoreId at most 9; newest-first
        // order makes LIMIT keep those nearest the end key.
        return queryItems("SELECT * FROM MediaItems WHERE (eTime > ? OR (eTime = ? AND mediaStoreId >= ?))"
                + " AND (eTime < ? OR (eTime = ? AND mediaStoreId <= ?))" + ITEM_ORDER + " LIMIT ?",
                startETime, startETime, startMediaStoreId, endETime, endETime, endMediaStoreId, limit);
    }

    @Override
    public Long findMediaStoreId(long id) {
        // Null when no row has this id.
        return queryLong("SELECT mediaStoreId FROM MediaItems WHERE id = ?", id);
    }

    @Override
    protected List<MediaItemModel> queryItemsByIds(List<Long> id) {
        // One placeholder per id; there is no ORDER BY, so callers cannot rely on the order of the
        // result.
        return queryItems("SELECT * FROM MediaItems WHERE id IN (" + placeholders(id.size()) + ")", id.toArray());
    }

    @Override
    public List<MediaItemModel> getItemsForKey(String key) {
        // Matches on path and may return several rows.
        return queryItems("SELECT * FROM MediaItems WHERE path = ?", key);
    }

    @Override
    protected List<MediaItemModel> queryBucketItemsPage(String bucketId, long start, long end, int limit, int offset) {
        // Start is inclusive and end exclusive, so adjacent ranges never share a row; OFFSET
        // counts rows within the same newest-first order.
        return queryItems("SELECT * FROM MediaItems WHERE bucketId = ? AND eTime >= ? AND eTime < ?" + ITEM_ORDER
                + " LIMIT ? OFFSET ?", bucketId, start, end, limit, offset);
    }

    @Override
    public void insertItems(List<MediaItemModel> items) {
        write(() -> {
            // The statement is compiled once and rebound for each item inside one transaction; OR
            // REPLACE overwrites a row that conflicts with the new one instead of failing.
            try (SupportSQLiteStatement statement = database.compileStatement("INSERT OR REPLACE INTO MediaItems (" + ITEM_COLUMNS
                    + ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)")) {
                for (MediaItemModel item : items) {
                    // bindAll clears the earlier bindings first, so a null field cannot keep the
                    // previous item's value.
                    bindAll(statement, itemValues(item));
                    statement.executeInsert();
                }
                return null;
            }
        });
    }

    @Override
    public int insertItem(MediaItemModel item) {
        return write(() -> {
            try (SupportSQLiteStatement statement = database.compileStatement("INSERT OR REPLACE INTO MediaItems (" + ITEM_COLUMNS
                    + ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)")) {
                bindAll(statement, itemValues(item));
                // executeInsert returns the rowid of the inserted row, narrowed to int.
                return (int) statement.executeInsert();
            }
        });
    }

    @Override
    public int countItems() {
        return queryLong("SELECT COUNT(*) FROM MediaItems").intValue();
    }

    /**
     * Clears the given album bits from every item.
     */
    @Override
    public void deleteById(long id) {
        // Example: id 6 (binary 110) turns a mask of 7 into 1; the WHERE keeps rows holding none
        // of those bits from being rewritten.
        execute("UPDATE MediaItems SET albumsMask = albumsMask & ~? WHERE (albumsMask & ?) != 0", id, id);
    }

    @Override
    public int countAll() {
        return queryLong("SELECT COUNT(*) FROM MediaItems").intValue();
    }

    @Override
    public int countItemsOfType(String mimeType) {
        // The argument is a LIKE pattern, so callers pass values such as "image/%"; SQLite's LIKE
        // ignores ASCII case.
        return queryLong("SELECT COUNT(*) FROM MediaItems WHERE mimeType LIKE ?", mimeType).intValue();
    }

    @Override
    public long getTotalSize() {
        Long size = queryLong("SELECT SUM(size) FROM MediaItems");
        // SUM over an empty table yields NULL, which queryLong returns as null; that case is
        // reported as 0.
        return size == null ? 0 : size;
    }

    @Override
    protected List<MediaItemModel> queryItemsByEtags(List<String> eTags) {
        return queryItems("SELECT * FROM MediaItems WHERE serverETag IN (" + placeholders(eTags.size()) + ")", eTags.toArray());
    }

    @Override
    public void updateItems(List<MediaItemModel> items) {
        // The count of changed rows from updateItemRows is dropped here.
        updateItemRows(items);
    }

    @Override
    protected List<MediaItemModel> queryBucketItemsByType(String bucketId, long start, long end, String mimeType, int limit, int offset) {
        // Same half-open interval and paging as queryBucketItemsPage, narrowed by a mime type LIKE
        // pattern.
        return queryItems("SELECT * FROM MediaItems WHERE bucketId = ? AND eTime >= ? AND eTime < ? AND mimeType LIKE ?"
                + ITEM_ORDER + " LIMIT ? OFFSET ?", bucketId, start, end, mimeType, limit, offset);
    }

    @Override
    public void insertHeaderRows(List<Header> headers) {
        write(() -> {
            // Album ids are stored by their converted string name, the form deleteByIds and the
            // header reads match against.
            try (SupportSQLiteStatement statement = database.compileStatement("INSERT OR REPLACE INTO MediaHeaders"
                    + " (`id`,`albumId`,`startTime`,`endTime`,`count`,`images`,`videos`) VALUES (?,?,?,?,?,?,?)")) {
                for (Header header : headers) {
                    bindAll(statement, header.getId(), albumIdConverter.innerIdToString(header.getAlbumId()), header.getStartTime(),
                            header.getEndTime(), header.getCount(), header.getImages(), header.getVideos());
                    statement.executeInsert();
                }
                return null;
            }
        });
    }

    @Override
    public void deleteItemRows(List<MediaItemModel> items) {
        write(() -> {
            // Rows are deleted by row id; an item whose id is null binds NULL, and "id = NULL"
            // matches no row.
            try (SupportSQLiteStatement statement = database.compileStatement("DELETE FROM MediaItems WHERE id = ?")) {
                for (MediaItemModel item : items) {
                    bindAll(statement, item.getId());
                    statement.executeUpdateDelete();
                }
                return null;
            }
        });
    }

    @Override
    public int updateHeaderRows(List<Header> headers) {
        return write(() -> {
            // Only the three counts change; a header's album and time span stay as first inserted.
            // A header with no stored row adds 0 to the returned total.
            try (SupportSQLiteStatement statement = database.compileStatement("UPDATE MediaHeaders SET count = ?, images = ?, videos = ? WHERE id = ?")) {
                int changed = 0;
                for (Header header : headers) {
                    bindAll(statement, header.getCount(), header.getImages(), header.getVideos(), header.getId());
                    changed += statement.executeUpdateDelete();
                }
                return changed;
            }
        });
    }

    @Override
    public int updateItemRows(List<MediaItemModel> items) {
        return write(() -> {
            try (SupportSQLiteStatement statement = database.compileStatement("UPDATE MediaItems SET "
                    + ITEM_COLUMNS.replace(",", " = ?,") + " = ? WHERE id = ?")) {
                int changed = 0;
                for (MediaItemModel item : items) {
                    Object[] values = itemValues(item);
                    // The item's id is appended as the twenty-first value so it fills the WHERE
                    // placeholder after the twenty SET values.
                    Object[] withKey = java.util.Arrays.copyOf(values, values.length + 1);
                    withKey[values.length] = item.getId();
                    bindAll(statement, withKey);
                    changed += statement.executeUpdateDelete();
                }
                return changed;
            }
        });
    }

    @Override
    public int removeHeaderRows(List<Header> headers) {
        return write(() -> {
            // The returned total counts only headers that had a stored row.
            try (SupportSQLiteStatement statement = database.compileStatement("DELETE FROM MediaHeaders WHERE id = ?")) {
                int changed = 0;
                for (Header header : headers) {
                    bindAll(statement, header.getId());
                    changed += statement.executeUpdateDelete();
                }
                return changed;
            }
        });
    }

    /**
     * Rows changed by the last write statement on this connection.
     */
    @Override
    public int countDeleted() {
        return queryLong("SELECT changes()").intValue();
    }

    @Override
    protected List<AlbumItemRef> queryAlbumItemRefs(InnerAlbumId albumId, int limit) {
        // Each ref covers one header that holds at least one item of any type.
        return queryRefs("count", albumId, limit);
    }

    @Override
    public void insertPath(MediaDownload download) {
        // The album set is stored as its mask, the same form queryMediaPaths reads back.
        execute("INSERT OR REPLACE INTO MediaDownloads (`path`,`photosliceTime`,`size`,`eTag`,`albumsMask`) VALUES (?,?,?,?,?)",
                download.getPath(), download.getPhotosliceTime(), download.getSize(), download.getETag(),
                albumSetConverter.getAlbumSetId(download.getAlbums()));
    }

    @Override
    protected List<AlbumItemRef> queryImageRefs(InnerAlbumId albumId, int limit) {
        return queryRefs("images", albumId, limit);
    }

    @Override
    protected List<AlbumItemRef> queryVideoRefs(InnerAlbumId albumId, int limit) {
        return queryRefs("videos", albumId, limit);
    }

    /**
     * True when the slice albums of mask id hold at least mode items of the mime type.
     */
    @Override
    protected boolean isItemUpToDate(long id, int mode, String mimeType) {
        // The inner LIMIT stops scanning after mode rows, so the cost stays bounded by mode.
        // Example: mode 3 with five matching rows yields 3 >= 3, so true; mode 0 yields 0 >= 0, so
        // true even for an empty album.
        return queryLong("SELECT COUNT(*) >= ? FROM (SELECT 1 FROM MediaItems WHERE (albumsMask & ?) != 0 AND mimeType LIKE ? LIMIT ?)",
                mode, id, mimeType, mode) != 0;
    }

    /**
     * The newest media store id taken in so far, 0 while the table is empty.
     */
    @Override
    public long getMaxSyncId() {
        // COALESCE keeps the result non-null, so unboxing to long cannot fail on an empty table.
        return queryLong("SELECT COALESCE(MAX(mediaStoreId), 0) FROM MediaItems");
    }

    /**
     * Drops the headers of the given albums.
     */
    @Override
    public void deleteByIds(InnerAlbumId[] albumIds) {
        // Names go through the same converter as insertHeaderRows so the stored strings match.
        execute("DELETE FROM MediaHeaders WHERE albumId IN (" + placeholders(albumIds.length) + ")", albumNames(albumIds));
    }

    @Override
    public void insertPathInfo(MediaHashes hashes) {
        execute("INSERT OR REPLACE INTO MediaHashes (`path`,`mTime`,`size`,`md5`,`sha256`) VALUES (?,?,?,?,?)",
                hashes.getPath(), hashes.getMTime(), hashes.getSize(), hashes.getMd5(), hashes.getSha256());
    }

    /**
     * Headers of the albums that overlap the interval from start to end.
     */
    @Override
    protected List<Header> queryAlbumMediaRows(InnerAlbumId[] albumIds, long start, long end) {
        // The argument order follows the placeholders: album names, then end for startTime <= ?,
        // then start for endTime >= ?. Example: a header from 100 to 200 queried with start 150
        // and end 300 passes, since 100 <= 300 and 200 >= 150; a header that only touches an edge
        // also passes.
        Object[] args = java.util.Arrays.copyOf(albumNames(albumIds), albumIds.length + 2);
        args[albumIds.length] = end;
        args[albumIds.length + 1] = start;
        Cursor cursor = query("SELECT * FROM MediaHeaders WHERE albumId IN (" + placeholders(albumIds.length)
                + ") AND startTime <= ? AND endTime >= ? ORDER BY endTime DESC", args);
        try {
            List<Header> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                result.add(new Header(cursor.getLong(cursor.getColumnIndexOrThrow("id")),
                        albumIdConverter.parseInnerAlbumId(string(cursor, "albumId")),
                        cursor.getLong(cursor.getColumnIndexOrThrow("startTime")), cursor.getLong(cursor.getColumnIndexOrThrow("endTime")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("count")), cursor.getInt(cursor.getColumnIndexOrThrow("images")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("videos"))));
            }
            return result;
        } finally {
            cursor.close();
        }
    }

    @Override
    public List<AlbumItemCounts> getAlbumItemCounts(InnerAlbumId[] albumIds) {
        // One row per album that has headers; an album with no headers is absent from the result.
        // Columns 1 to 3 reach the constructor as images, videos and count, in that order.
        Cursor cursor = query("SELECT albumId, SUM(images), SUM(videos), SUM(count) FROM MediaHeaders WHERE albumId IN ("
                + placeholders(albumIds.length) + ") GROUP BY albumId", albumNames(albumIds));
        try {
            List<AlbumItemCounts> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                result.add(new AlbumItemCounts(albumIdConverter.parseInnerAlbumId(cursor.getString(0)),
                        cursor.getInt(1), cursor.getInt(2), cursor.getInt(3)));
            }
            return result;
        } finally {
            cursor.close();
        }
    }

    @Override
    protected boolean isBucketItemUpToDate(String bucketId, int mode, String mimeType) {
        // Same bounded count test as isItemUpToDate, over the items of one bucket.
        return queryLong("SELECT COUNT(*) >= ? FROM (SELECT 1 FROM MediaItems WHERE bucketId = ? AND mimeType LIKE ? LIMIT ?)",
                mode, bucketId, mimeType, mode) != 0;
    }

    /**
     * The next item of the photoslice before the (photosliceTime, mediaStoreId) key id, albumId.
     */
    @Override
    public MediaItemModel getItemAtTime(long id, long albumId) {
        // Rows with no photosliceTime are never returned. Example: key (1000, 5) returns a row at
        // (1000, 4) ahead of any row at eTime 999.
        return first(queryItems("SELECT * FROM MediaItems WHERE photosliceTime IS NOT NULL"
                + " AND (photosliceTime < ? OR (photosliceTime = ? AND mediaStoreId < ?))"
                + " ORDER BY photosliceTime DESC, mediaStoreId DESC LIMIT 1", id, id, albumId));
    }

    /**
     * Counts of the slice albums of mask id with photoslice time from albumId up to eTime.
     */
    @Override
    public HeaderCounts getAlbumSummary(long id, long albumId, long eTime) {
        // The photosliceTime interval is half-open: albumId is inclusive and eTime exclusive.
        return queryCounts("(albumsMask & ?) != 0 AND photosliceTime >= ? AND photosliceTime < ?", id, albumId, eTime);
    }

    @Override
    public List<MediaItemBeauty> getSummaryRows(List<Long> id) {
        // A null beauty stays null rather than becoming 0; ids with no row are absent.
        Cursor cursor = query("SELECT mediaStoreId, beauty FROM MediaItems WHERE mediaStoreId IN (" + placeholders(id.size()) + ")", id.toArray());
        try {
            List<MediaItemBeauty> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                result.add(new MediaItemBeauty(cursor.getLong(0), cursor.isNull(1) ? null : cursor.getDouble(1)));
            }
            return result;
        } finally {
            cursor.close();
        }
    }

    @Override
    public HeaderCounts getBucketSummary(String nodeId, long time, long end) {
        // Same half-open interval on eTime as the bucket page queries.
        return queryCounts("bucketId = ? AND eTime >= ? AND eTime < ?", nodeId, time, end);
    }

    /**
     * Forgets the recorded downloads.
     */
    @Override
    public void deleteAll() {
        execute("DELETE FROM MediaDownloads");
    }

    /**
     * countColumn is joined into the SQL text and is only ever given "count", "images" or
     * "videos"; headers with zero in that column are skipped, so each ref covers a span that holds
     * that type, newest span first.
     */
    private List<AlbumItemRef> queryRefs(String countColumn, InnerAlbumId albumId, int limit) {
        Cursor cursor = query("SELECT startTime, endTime, " + countColumn + " FROM MediaHeaders WHERE albumId = ? AND "
                + countColumn + " > 0 ORDER BY endTime DESC LIMIT ?", albumIdConverter.innerIdToString(albumId), limit);
        try {
            List<AlbumItemRef> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                result.add(new AlbumItemRef(cursor.getLong(0), cursor.getLong(1), cursor.getInt(2)));
            }
            return result;
        } finally {
            cursor.close();
        }
    }

    private HeaderCounts queryCounts(String where, Object... args) {
        // Each LIKE gives 1 or 0 per row, so the sums count images and videos, and COALESCE turns
        // the NULL sum of zero rows into 0. Example: jpeg, png and mp4 rows give (2, 1, 3); items
        // of other types count only toward the total.
        Cursor cursor = query("SELECT COALESCE(SUM(mimeType LIKE 'image/%'), 0), COALESCE(SUM(mimeType LIKE 'video/%'), 0), COUNT(*)"
                + " FROM MediaItems WHERE " + where, args);
        try {
            // An aggregate query without GROUP BY still returns one row when nothing matches, so
            // the counts come from that row.
            return cursor.moveToFirst() ? new HeaderCounts(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2)) : HeaderCounts.Companion.getEmpty();
        } finally {
            cursor.close();
        }
    }

    /**
     * Columns are looked up by name, so the order of columns in the table does not matter here;
     * id, photosliceTime, uploadTime, rescanAskedAt and beauty keep NULL as null.
     */
    private List<MediaItemModel> queryItems(String sql, Object... args) {
        Cursor cursor = query(sql, args);
        try {
            List<MediaItemModel> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                result.add(new MediaItemModel(nullableLong(cursor, "id"), string(cursor, "path"),
                        cursor.getLong(cursor.getColumnIndexOrThrow("mediaStoreId")), cursor.getLong(cursor.getColumnIndexOrThrow("eTime")),
                        nullableLong(cursor, "photosliceTime"), string(cursor, "bucketId"),
                        albumSetConverter.createAlbumSet(cursor.getLong(cursor.getColumnIndexOrThrow("albumsMask"))),
                        string(cursor, "mimeType"), cursor.getLong(cursor.getColumnIndexOrThrow("duration")),
                        cursor.getLong(cursor.getColumnIndexOrThrow("mTime")), cursor.getLong(cursor.getColumnIndexOrThrow("size")),
                        string(cursor, "md5"), cursor.getInt(cursor.getColumnIndexOrThrow("syncStatus")), string(cursor, "serverETag"),
                        nullableLong(cursor, "uploadTime"), string(cursor, "uploadPath"), string(cursor, "downloadETag"),
                        nullableLong(cursor, "rescanAskedAt"),
                        cursor.isNull(cursor.getColumnIndexOrThrow("beauty")) ? null : cursor.getDouble(cursor.getColumnIndexOrThrow("beauty")),
                        string(cursor, "sha256")));
            }
            return result;
        } finally {
            cursor.close();
        }
    }

    /**
     * Values are listed in ITEM_COLUMNS order, and the album set is turned into its mask.
     */
    private Object[] itemValues(MediaItemModel item) {
        return new Object[] {item.getId(), item.getPath(), item.getMediaStoreId(), item.getETime(), item.getPhotosliceTime(),
                item.getBucketId(), albumSetConverter.getAlbumSetId(item.getAlbums()), item.getMimeType(), item.getDuration(),
                item.getMTime(), item.getSize(), item.getMd5(), item.getSyncStatus(), item.getServerETag(), item.getUploadTime(),
                item.getUploadPath(), item.getDownloadETag(), item.getRescanAskedAt(), item.getBeauty(), item.getSha256()};
    }

    private Object[] albumNames(InnerAlbumId[] albumIds) {
        Object[] names = new Object[albumIds.length];
        for (int i = 0; i < albumIds.length; i++) {
            names[i] = albumIdConverter.innerIdToString(albumIds[i]);
        }
        return names;
    }

    /**
     * Returns an open cursor, which every caller closes in a finally block.
     */
    private Cursor query(String sql, Object... args) {
        database.assertNotSuspendingTransaction();
        return androidx.room.util.DBUtil.query(database, new SimpleSQLiteQuery(sql, args), false);
    }

    /**
     * Null when there is no row or the first column is NULL; callers that call intValue() rely on
     * their SQL always returning a value, as COUNT(*) and changes() do.
     */
    private Long queryLong(String sql, Object... args) {
        Cursor cursor = query(sql, args);
        try {
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getLong(0) : null;
        } finally {
            cursor.close();
        }
    }

    private void execute(String sql, Object... args) {
        write(() -> {
            try (SupportSQLiteStatement statement = database.compileStatement(sql)) {
                bindAll(statement, args);
                statement.executeUpdateDelete();
                return null;
            }
        });
    }

    /**
     * Runs the body in a transaction; without setTransactionSuccessful, endTransaction rolls the
     * work back. A checked exception from the body is wrapped in a RuntimeException, while runtime
     * exceptions are rethrown unchanged.
     */
    private <T> T write(java.util.concurrent.Callable<T> body) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            T result = body.call();
            database.setTransactionSuccessful();
            return result;
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            database.endTransaction();
        }
    }

    /**
     * SQLite parameters are 1-based, hence i + 1. Double is tested before Number so it binds as a
     * real; Integer and Long bind as integers, and anything else binds as its toString().
     */
    private static void bindAll(SupportSQLiteStatement statement, Object... values) {
        statement.clearBindings();
        for (int i = 0; i < values.length; i++) {
            Object value = values[i];
            if (value == null) {
                statement.bindNull(i + 1);
            } else if (value instanceof Double) {
                statement.bindDouble(i + 1, (Double) value);
            } else if (value instanceof Number) {
                statement.bindLong(i + 1, ((Number) value).longValue());
            } else {
                statement.bindString(i + 1, value.toString());
            }
        }
    }

    /**
     * Example: 3 gives "?,?,?" and 0 gives an empty string.
     */
    private static String placeholders(int count) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < count; i++) {
            builder.append(i == 0 ? "?" : ",?");
        }
        return builder.toString();
    }

    private static <T> T first(Collection<T> items) {
        return items.isEmpty() ? null : items.iterator().next();
    }

    private static String string(Cursor cursor, String column) {
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    /**
     * Reads a column as a boxed Long, keeping SQL NULL as null.
     */
    private static Long nullableLong(Cursor cursor, String column) {
        int index = cursor.getColumnIndexOrThrow(column);
        return cursor.isNull(index) ? null : cursor.getLong(index);
    }
}
