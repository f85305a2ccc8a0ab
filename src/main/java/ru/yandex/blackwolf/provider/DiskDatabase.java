/*
 * Stores the client's copy of the cloud disk's file tree in the DISK table, with one row per item
 * keyed by PARENT and NAME, and answers queries from that table and from the DISK_VIEW and
 * DISK_AND_QUEUE views. A file-list fetch drives it through the callbacks: onDirectoryStarted
 * clears the rows under a directory, onItemReady upserts each listed item, and onDirectoryFinished
 * asks the replication trigger to replicate that directory. Moves, offline marks and local etags
 * are written with SQL UPDATEs, and subtree matches use LIKE patterns on the joined PARENT/NAME
 * path. After a local etag changes, ParentSyncer walks up the ancestors so that each directory's
 * own local etag shows whether any child is still out of sync. Transactions go through begin/end
 * on the open helper, or through onBegin, onCommit and onEnd on the writable database.
 */
package ru.yandex.blackwolf.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.yandex.disk.rest.json.Resource;
import com.yandex.disk.rest.util.ResourcePath;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.AlbumSetFactory;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.DiskFileItem;
import ru.yandex.blackwolf.DiskItemFactory;
import ru.yandex.blackwolf.DiskItemInfo;
import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.FileItem2;
import ru.yandex.blackwolf.fetchfilelist.FetchFileListCallbacks;
import ru.yandex.blackwolf.fetchfilelist.FileLockManager;
import ru.yandex.blackwolf.model.AlbumSet;
import ru.yandex.blackwolf.model.AlbumSetsKt;
import ru.yandex.blackwolf.model.ScreenshotsAlbumId;
import ru.yandex.blackwolf.model.SliceAlbumId;
import ru.yandex.blackwolf.provider.pendingoperations.PendingOperationsSchema;
import ru.yandex.blackwolf.sql.DatabaseWrapper;
import ru.yandex.blackwolf.sql.SqlFragments;
import ru.yandex.blackwolf.sql.SqlOpenHelper;
import ru.yandex.blackwolf.sql.SqlTableHelper;
import ru.yandex.blackwolf.util.ArrayUtils2;
import ru.yandex.blackwolf.util.BooleanIntConverter;
import ru.yandex.blackwolf.util.ContentValuesFactory;
import ru.yandex.blackwolf.util.PathMatcher;
import ru.yandex.blackwolf.util.PathUtils;
import ru.yandex.blackwolf.util.Preconditions2;
import ru.yandex.blackwolf.util.UrlCoder;
import ru.yandex.blackwolf.util.transaction.TransactionListener;
import ru.yandex.blackwolf.util.transaction.TransactionRunner;
import ru.yandex.util.FilePath;

/**
 * Is both the sink for fetched file lists and the transaction runner and listener, so a fetch and
 * its writes can share one transaction.
 */
public class DiskDatabase implements FetchFileListCallbacks<DiskItemRow>, TransactionRunner, TransactionListener {

    public static final FilePath diskRoot = new FilePath("/disk");
    public static final FilePath publicRoot = new FilePath("/public");
    public static final String photoUnlimPath = new FilePath("/photounlim").getPath();

    /**
     * Returned by getItemOrRoot for "/disk" without a query; it is a directory with no offline
     * mark.
     */
    public static final DiskFileItem rootItem =
            new DiskItemBuilder().setPath(diskRoot.getPath())
                    .setDirectory(true)
                    .setOfflineMark(FileItem.OfflineMark.NOT_MARKED)
                    .build();

    /**
     * Matches rows whose PARENT/NAME path, with a trailing slash added, fits the pattern built
     * from pathLikeArgs for a given path, which is how moves, deletes and size sums reach a whole
     * subtree.
     */
    private static final String pathWhere = "PARENT||'/'||NAME||'/'" + SqlTableHelper.likeClause("?/%");
    /**
     * Takes the path itself and its LIKE-escaped form, so it matches direct children (PARENT
     * equal) and deeper descendants (PARENT under the path), but not the row of the path itself.
     */
    private static final String parentWhere = "PARENT = ? OR PARENT" + SqlTableHelper.likeClause("?/%");
    private static final String nameLikeWhere = "DISPLAY_NAME_TOLOWER" + SqlTableHelper.likeClause("%?%");

    /**
     * Puts directories first, then applies the modification-time term, then the lowercased display
     * name with the shared collation clause.
     */
    public static final String sortOrder = "IS_DIR = 1 DESC, (1 - IS_DIR = 1) * LAST_MODIFIED DESC, DISPLAY_NAME_TOLOWER"
            + SqlFragments.COLLATE_CLAUSE;

    private final SqlOpenHelper database;
    private final ReplicationTrigger syncScheduler;

    private final FileLockManager fileListFetcher;
    private final ParentSyncer parentSyncer;

    /**
     * Registers the schema creators and queue migrations before the caller's callbacks, so those
     * callbacks run after the disk tables and views are set up, as far as the helper calls
     * listeners in the order they were added.
     */
    public DiskDatabase(SqlOpenHelper database, ReplicationTrigger syncScheduler, FileLockManager fetcher, boolean forceRecreate, Set<SqlOpenHelper.OpenHelperCallback> otherCallbacks) {
        this.database = database;
        this.syncScheduler = syncScheduler;
        fileListFetcher = fetcher;
        database.addListener(new DiskTableSchemeCreator(forceRecreate));
        database.addListener(new DiskQueueMigrations());
        database.addListener(new DiskViewSchemeCreator());
        database.addListener(new PendingOperationsSchema());
        for (SqlOpenHelper.OpenHelperCallback callback : otherCallbacks) {
            database.addListener(callback);
        }
        // Created last because it calls back into this instance's count and update methods.
        parentSyncer = new ParentSyncer(this);
    }

    /**
     * For a batch of len names this gives "PARENT = ? AND NAME" plus len value placeholders;
     * newArgList supplies the matching parent argument first.
     */
    private static String buildNameClause(Integer len) {
        return "PARENT = ? AND NAME" + SqlFragments.valuePlaceholders(len);
    }

    /**
     * Sizes the list for the parent plus offset names; only the parent is added here, and the
     * batch runner appends the names.
     */
    private static List newArgList(String parent, Integer offset) {
        final List newArgs = new ArrayList(offset + 1);
        newArgs.add(parent);
        return newArgs;
    }

    private DiskItemCursor queryByType(boolean isDir, String searchString, String sortOrder) {
        // Both branches also keep only rows that are marked offline, since queryOfflineByName
        // always adds that filter.
        String where = isDir ? "IS_DIR = 1" : "IS_DIR = 0";
        return queryOfflineByName(searchString, where, sortOrder);
    }

    private DiskItemCursor queryOfflineByName(String searchString, String offlineClause, String sortOrder) {
        // A null search string becomes an empty one; otherwise the string is lowercased to match
        // DISPLAY_NAME_TOLOWER and escaped so that % and _ typed by the user match literally.
        searchString = searchString == null ? "" : SqlTableHelper.escapeLike(searchString.toLowerCase());
        // Only rows with the MARKED code are returned; rows marked through an offline parent
        // directory are left out.
        String where = "OFFLINE_MARK = " + FileItem.OfflineMark.MARKED.getCode() + " AND " + nameLikeWhere;
        if (offlineClause != null) {
            where += " AND " + offlineClause;
        }
        return queryViewOrdered(null, where, ArrayUtils2.toStrings(searchString), sortOrder);
    }

    public static DiskItemRow fromResource(Resource resource) {
        ResourcePath resourcePath = resource.getPath();
        // Builds the local path from "/" plus the resource prefix and the resource path, so items
        // from different server roots land under different local roots.
        FilePath path = new FilePath("/" + resourcePath.getPrefix(), resourcePath.getPath());
        return new DiskItemRow()
                .setPathInfo(path)
                .setResourceId(resource.getResourceId())
                .setDisplayName(resource.getName())
                .setDirectory(resource.isDir())
                .setSize(resource.getSize())
                .setEtag(resource.getMd5())
                .setExifTime(resource.getExifTime())
                .setLastModified(resource.getModified().getTime())
                .setMimeType(resource.getMimeType())
                .setReadonly(resource.isReadonly())
                .setPublicUrl(resource.getPublicUrl())
                .setMediaType(resource.getMediaType())
                .setHasThumbnail(resource.getPreview() != null)
                .setMpfsId(DiskItemFactory.toMpfsId(resource.getResourceId()));
    }

    private void updateByPath(ContentValues values, FilePath path) {
        // Updates every row in the subtree matched by pathWhere, not just the row at path.
        writeDb().update("DISK", values, pathWhere, SqlTableHelper.pathLikeArgs(path));
    }

    private void updateByParentName(FilePath path, ContentValues values) {
        // Touches only the single row whose parent and name come from splitting path.
        writeDb().update("DISK", values, "PARENT = ? AND NAME = ?", PathUtils.splitPath(path));
    }

    private Boolean existsWhere(String where, String[] args) {
        return count(where, args) > 0L;
    }

    private void moveTree(FilePath from, String newName, FilePath to, FileItem.OfflineMark mark, int rowType) {
        // Arguments are bound in SET order: new parent prefix, the 1-based substr start that cuts
        // off the old prefix, then the offline mark code.
        String[] args = ArrayUtils2.toStrings(to.getPath(), newName.length() + 1, mark.getCode());
        // A negative rowType leaves ROW_TYPE untouched; its argument goes before the WHERE
        // arguments because its placeholder comes first in the SQL.
        if (rowType >= 0) {
            args = DatabaseUtils.appendSelectionArgs(args, ArrayUtils2.toStrings(rowType));
        }
        String rowTypeUpdate = rowType >= 0 ? ", ROW_TYPE = ?" : "";
        // Rewrites PARENT as the destination path plus whatever follows the cut-off prefix. For
        // example, with newName "/disk/a" (7 characters) and to "/disk/b", a PARENT of "/disk/a/x"
        // becomes "/disk/b" + substr(..., 8) = "/disk/b/x".
        String sql = "UPDATE DISK SET PARENT = ? || substr(PARENT, ?), OFFLINE_MARK = ?" + rowTypeUpdate +
                " WHERE " + pathWhere;
        args = DatabaseUtils.appendSelectionArgs(args, SqlTableHelper.pathLikeArgs(from));
        writeDb().execSql(sql, args);
    }

    public static boolean isPublicPath(String path) {
        // This is a plain string prefix test against "/public".
        return path.startsWith(Preconditions2.checkNotNull(publicRoot.getPath()));
    }

    public static DiskFileItem fromResourceItem(Resource resource) {
        ResourcePath resourcePath = resource.getPath();
        FilePath path = new FilePath("/" + resourcePath.getPrefix(), resourcePath.getPath());
        // The path's name is passed both as display name and as name, and the two null arguments
        // and the trailing false and 0 fill fields that a server resource does not carry.
        return DiskItemFactory.create(path.getName(), path.getName(), path.getPath(), resource.getResourceId(),
                resource.getSize(), resource.getModified().getTime(), resource.isDir(), resource.getMd5(),
                resource.getMimeType(), resource.isShared(), resource.isReadonly(), resource.getPublicUrl(),
                resource.getExifTime(), resource.getMediaType(), null, null,
                DiskItemFactory.toMpfsId(resource.getResourceId()), false, 0);
    }

    private MediaCursor queryCursor(String[] columns, String where, String[] args) {
        // Reads the raw DISK table, not DISK_VIEW, so only stored columns are available.
        return new MediaCursor(readDb().query("DISK", columns, where, args, null, null, null));
    }

    private DiskItemCursor queryWhere(String where, String[] args) {
        return queryView(null, where, args);
    }

    private long count(String where, String... args) {
        // Countable varargs let callers pass where arguments inline; a call with no arguments
        // sends an empty array.
        return SqlTableHelper.countRows(readDb(), "DISK", where, ArrayUtils2.toStrings(args));
    }

    private DatabaseWrapper readDb() {
        return database.getReadableDb();
    }

    public static DiskItemRow toRecord(DiskFileItem item) {
        // Same as createItemBuilder, but it also carries the item's own offline mark, so writing
        // this row overwrites any stored mark.
        return createItemBuilder(item).setOfflineMark(item.getOfflineMark());
    }

    /** A server item's row: it carries no offline mark, so a stored row keeps its own and a new one starts unmarked. */
    public static DiskItemRow createItemBuilder(DiskFileItem item) {
        // The builder never sets OFFLINE_MARK, so the column is left out of the update values and
        // an existing row's mark survives an upsert.
        return new DiskItemRow()
                .setPath(item.getPath())
                .setDisplayName(item.getDisplayName())
                .setName(item.getName())
                .setDirectory(item.isDirectory())
                .setSize(item.getSize())
                .setEtag(item.getETag())
                .setExifTime(item.getEtime())
                .setLastModified(item.getLastModified())
                .setMimeType(item.getMimeType())
                .setResourceId(item.getResourceId())
                .setPublicUrl(item.getPublicUrl())
                .setReadonly(item.isReadonly())
                .setMediaType(item.getMediaType())
                .setMpfsId(item.getMpfsFileId())
                .setHasThumbnail(item.hasThumbnail());
    }

    /**
     * Updates the existing row or inserts a new one; when the insert fails because another
     * row holds the same resource id, that id is cleared and the write is retried.
     */
    private void insertOrUpdate(DiskItemRow builder, boolean markNoRestore) {
        DatabaseWrapper db = writeDb();
        ContentValues values = builder.toContentValues();
        // Rows written by a file-list fetch are tagged ROW_TYPE 1; moveWithMark and
        // updateOfflineMark set it back to 0.
        if (markNoRestore)
            values.put("ROW_TYPE", 1);
        int isDir = BooleanIntConverter.toInt(values.getAsBoolean("IS_DIR"));
        String parent = values.getAsString("PARENT");
        String name = values.getAsString("NAME");

        // With a resource id, a unique clash on insert makes insert return -1 instead of throwing,
        // which is the signal for the retry below.
        int conflictAlgorithm = builder.getResourceId() != null ? SQLiteDatabase.CONFLICT_IGNORE : SQLiteDatabase.CONFLICT_NONE;
        // Matches on IS_DIR as well, so a file and a directory with the same parent and name are
        // separate rows, and changing an item's type inserts a new row.
        int updRows = db.update(
                "DISK", conflictAlgorithm, values,
                "PARENT = ? AND NAME = ? AND IS_DIR = ?", ArrayUtils2.toStrings(parent, name, isDir));

        if (updRows < 1) {
            long insertId = db.insert("DISK", conflictAlgorithm, values);
            if (insertId < 0) {
                // Clears the id from whichever rows hold it and retries once per cleared clash. If
                // nothing was cleared, the failed insert is dropped, which also stops the
                // recursion.
                if (builder.getResourceId() != null && clearResourceId(builder.getResourceId()) > 0) {
                    insertOrUpdate(builder, markNoRestore);
                }
            }
        }
    }

    public static boolean isPhotoUnlimPath(String path) {
        return PathMatcher.of(path).isUnder(photoUnlimPath);
    }

    private static FilePath toPublicPath(String resourceId) {
        // Encodes the id for use as a path segment under "/public"; a null id gives a null path.
        return resourceId != null ? new FilePath(publicRoot, UrlCoder.encode(resourceId)) : null;
    }

    private int clearResourceId(String resourceId) {
        ContentValues values = new ContentValues(1);
        values.put("RESOURCE_ID", (String) null);
        // The id is inlined as a quoted SQL literal rather than bound, and the count of cleared
        // rows tells insertOrUpdate whether a retry can succeed.
        return writeDb().update("DISK", values, "RESOURCE_ID = " + SqlFragments.sqlLiteral(resourceId), null);
    }

    private AlbumSet loadAlbumSet(FilePath path) {
        // Returns the stored ALBUMS_MASK of the row at path, or an empty set when no row exists
        // yet.
        try (MediaCursor c = queryCursor(ArrayUtils2.toStrings("ALBUMS_MASK"), "PARENT = ? AND NAME = ?", PathUtils.splitPath(path))) {
            if (c.moveToFirst()) {
                return new AlbumSet(c.getLong(0));
            }
            return new AlbumSet();
        }
    }

    public long countRequest(ContentRequest request) {
        return count(request.getSelection(), request.getSelectionArgs());
    }

    public Cursor queryPage(ContentRequest request, int page, int pageSize) {
        // The first argument becomes the LIMIT value and the second, when non-zero, becomes the
        // OFFSET; both are appended to the request's ORDER BY text.
        String limit = "" + page;
        if (pageSize != 0) {
            limit += " OFFSET " + pageSize;
        }
        return readDb().query("DISK_AND_QUEUE", request.getColumns(), request.getSelection(),
                request.getSelectionArgs(), null, null, request.getOrderBy() + " LIMIT " + limit);
    }

    public List<DiskFileItem> getItemsByIds(Set<String> ids) {
        // The ids are matched against ETAG; queryWhere passes null arguments, so the IN list
        // carries the values inline.
        String where = "ETAG" + SqlFragments.inListValues(ids);
        try (DiskItemCursor cursor = queryWhere(where, null)) {
            return cursor.toList();
        }
    }

    public MediaCursor querySlice(SliceAlbumId album, Set<String> etags, String[] columns) {
        // Keeps rows whose ETAG is in the set and whose album mask has this album's bit set.
        String where = "ETAG" + SqlFragments.inListValues(etags) + " AND ALBUMS_MASK & " + album.getBitMask() + " > 0";
        return queryCursor(columns, where, null);
    }

    public MediaCursor queryByPath(FilePath path, String[] columns) {
        return queryCursor(columns, "PARENT = ? AND NAME = ?", PathUtils.splitPath(path));
    }

    public DiskItemCursor queryView(String[] columns, String where, String[] args) {
        return queryViewOrdered(columns, where, args, null);
    }

    public DiskItemCursor queryViewOrdered(String[] columns, String where, String[] args, String sortOrder) {
        return new DiskItemCursor(readDb().query("DISK_VIEW", columns, where, args, null, null, sortOrder));
    }

    public FilePath pathFromRecord(DiskItemRow builder, boolean fromCloud) {
        // Cloud items are stored under the public root, using their URL-encoded mpfs id as the
        // file name, before the row is written.
        if (fromCloud) {
            builder.setPathInfo(toPublicPath(builder.getMpfsId()));
        }
        return insertRecord(builder);
    }

    @Override
    public void begin() {
        database.begin();
    }

    public void setPublicUrl(FileItem item, String publicUrl) {
        ContentValues values = ContentValuesFactory.ofString("PUBLIC_URL", publicUrl);
        // A null publicUrl stores NULL, as far as ContentValuesFactory.ofString passes it through.
        writeDb().update("DISK", values, "PARENT = ? AND NAME = ?", PathUtils.splitPath(new FilePath(item.getPath())));
    }

    public void insertItem(DiskFileItem item) {
        // Goes through the fetch callback path, so the row gets ROW_TYPE 1 and keeps the item's
        // offline mark.
        onItemReady(toRecord(item));
    }

    public void saveItem(DiskItemInfo info, long photosliceTime) {
        final DiskItemRow builder = toRecord(info);

        AlbumSet currentAlbumSet = AlbumSetFactory.albumSetFor(info);
        // Screenshots get no beauty score and are taken out of every beauty album.
        if (currentAlbumSet.contains(ScreenshotsAlbumId.INSTANCE)) {
            builder.setBeauty(null);
            currentAlbumSet = currentAlbumSet.minus(AlbumSetsKt.getBeautyAlbums());
        } else {
            builder.setBeauty(info.getBeauty());
        }

        // With no exclusions and no manual albums, the computed set is written as it is. Otherwise
        // the stored mask is merged into the exclusions, so albums already on the row are not
        // added again, and the albums are the computed set minus those exclusions.
        if (info.getExcludedAlbums().isEmpty() && !currentAlbumSet.intersects(AlbumSetsKt.getManualAlbums())) {
            builder.setAlbums(currentAlbumSet);
        } else {
            AlbumSet newAlbumSet = info.getExcludedAlbums().union(loadAlbumSet(FilePath.parse(builder.getPath())));
            builder.setExcludedAlbums(newAlbumSet);
            builder.setAlbums(currentAlbumSet.minus(newAlbumSet));
        }

        builder.setWidth(info.getWidth());
        builder.setHeight(info.getHeight());
        builder.setDuration(info.getDuration());

        builder.setPhotoSliceTime(photosliceTime);

        // insertRecord writes with markNoRestore false, so ROW_TYPE is not set by this save.
        insertRecord(builder);
    }

    public boolean existsInList(String path, List<String> names) {
        // Checks the names in batches, each bound as the parent followed by up to one batch of
        // names, so a long list does not exceed the SQL argument limit.
        return SqlTableHelper.runInBatches(
                names,
                (s1, strings) -> existsWhere(s1, strings),
                integer -> buildNameClause(integer),
                integer -> newArgList(path, integer));
    }

    @Override
    public void onItemReady(DiskItemRow item) {
        // Every fetched row is upserted with ROW_TYPE 1.
        insertOrUpdate(item, true);
    }

    @Override
    public void onDirectoryStarted(FilePath path) {
        // Deletes every row matched by pathWhere under this directory before the fetch re-inserts
        // the listed items, so items gone from the server disappear locally.
        writeDb().delete("DISK", pathWhere, SqlTableHelper.pathLikeArgs(path));
    }

    public boolean updateEtagLocal(FilePath path, String etagLocal) {
        ContentValues values = etagLocal == null
                ? ContentValuesFactory.ofNull("ETAG_LOCAL")
                : ContentValuesFactory.ofString("ETAG_LOCAL", etagLocal);

        // The where clause skips rows already holding the target value, so the update count shows
        // a real change. For example, setting "SYNCING" on a row that already has "SYNCING"
        // affects 0 rows and returns false.
        String whereClause = "PARENT = ? AND NAME = ? AND " +
                (etagLocal != null
                        ? "(ETAG_LOCAL IS NULL OR ETAG_LOCAL <> ?)"
                        : "ETAG_LOCAL IS NOT NULL");
        // The non-null case binds a third argument for the inequality check; the null case needs
        // only parent and name.
        String[] whereArgs = etagLocal != null ? ArrayUtils2.toStrings(path.getParentPath(), path.getName(), etagLocal) : PathUtils.splitPath(path);

        // ParentSyncer stops climbing when this returns false.
        int affectedCount = writeDb().update("DISK", values, whereClause, whereArgs);

        return affectedCount > 0;
    }

    public Cursor query(ContentRequest request) {
        // The table or view name comes from the request itself, unlike queryPage, which always
        // reads DISK_AND_QUEUE.
        return readDb().query(request.getQualifier(), request.getColumns(), request.getSelection(),
                request.getSelectionArgs(), null, null, request.getOrderBy());
    }

    public void setAspectRatio(FilePath path, int aspectRatio) {
        updateByParentName(path, ContentValuesFactory.ofInt("ASPECT_RATIO", aspectRatio));
    }

    public void setLastAccess(FilePath path, long lastAccess) {
        updateByParentName(path, ContentValuesFactory.ofLong("LAST_ACCESS", lastAccess));
    }

    public void setEtagLocal(FilePath path, String etag) {
        updateByParentName(path, ContentValuesFactory.ofString("ETAG_LOCAL", etag));
    }

    public void setEtagInfo(FilePath path, FileItem2 etagInfo) {
        ContentValues values = new ContentValues();
        // Size and thumbnail flag are always written; mime and media type are written only when
        // known, so existing values are not blanked.
        values.put("ETAG_LOCAL", etagInfo.getEtag());
        values.put("SIZE", etagInfo.getSize());
        if (etagInfo.getMimeType() != null)
            values.put("MIME_TYPE", etagInfo.getMimeType());
        if (etagInfo.getMediaType() != null)
            values.put("MEDIA_TYPE", etagInfo.getMediaType());
        values.put("HAS_THUMBNAIL", BooleanIntConverter.toInt(etagInfo.hasThumbnail()));

        updateByParentName(path, values);
    }

    public void moveTo(FilePath src, FilePath dst) {
        // Renames the source row first, so that it no longer matches the source path and moveTree
        // rewrites only the rows below it.
        createEntry(src, dst.getName());
        // Passing the full source path as the cut-off prefix re-roots descendants directly at dst,
        // keeping their path below src. The offline mark is reset to NOT_MARKED and ROW_TYPE is
        // left alone.
        moveTree(src, Preconditions2.checkNotNull(src.getPath()), dst, FileItem.OfflineMark.NOT_MARKED, -1);

    }

    public void moveWithMark(FilePath src, FilePath dst, FileItem.OfflineMark mark) {
        // Cuts off only the source's parent prefix, so the moved tree keeps src's name under dst.
        // For example, src "/disk/a/b" and dst "/disk/c" turn PARENT "/disk/a/b" into "/disk/c/b".
        // Every moved row gets the mark and ROW_TYPE 0.
        moveTree(src, Preconditions2.checkNotNull(src.getParentPath()), dst, mark, 0);
    }

    public void updateOfflineMark(FilePath src, FilePath dst, FileItem.OfflineMark newMark) {
        // Moves a single row under dst and resets its mark and ROW_TYPE; its descendants are not
        // touched.
        ContentValues values = new ContentValues(3);
        values.put("OFFLINE_MARK", newMark.getCode());
        values.put("PARENT", dst.getPath());
        values.put("ROW_TYPE", 0);
        updateByParentName(src, values);
    }

    public void markDirectory(FilePath path, boolean isMarked) {
        FileItem.OfflineMark mark = isMarked ? FileItem.OfflineMark.IN_OFFLINE_DIRECTORY : FileItem.OfflineMark.NOT_MARKED;
        ContentValues values = ContentValuesFactory.ofInt("OFFLINE_MARK", mark.getCode());
        // Sets IN_OFFLINE_DIRECTORY or NOT_MARKED on every descendant, but not on the directory
        // row itself, whose own mark comes from setOfflineMarked.
        writeDb().update("DISK", values, parentWhere, new String[]{path.getPath(), SqlTableHelper.escapeLike(path.getPath())});
    }

    public void setOfflineMarked(FilePath path, boolean isMarked) {
        FileItem.OfflineMark mark = isMarked ? FileItem.OfflineMark.MARKED : FileItem.OfflineMark.NOT_MARKED;
        ContentValues values = ContentValuesFactory.ofInt("OFFLINE_MARK", mark.getCode());
        writeDb().update("DISK", values, "PARENT = ? AND NAME = ?", PathUtils.splitPath(path));
    }

    public DiskItemCursor queryChildren(String searchString) {
        // Despite its name, this searches every offline-marked row by display name, sorted with
        // the class's default order.
        return queryOfflineByName(searchString, null, sortOrder);
    }

    public DiskItemCursor queryChildrenByParent(FilePath parent, String sortOrder) {
        // Returns only direct children; deeper descendants are not included.
        return queryViewOrdered(null, "PARENT = ?", ArrayUtils2.toStrings(parent.getPath()), sortOrder);
    }

    public DiskItemCursor queryDirs() {
        return queryByType(true, null, null);
    }

    public DiskItemCursor queryNonDirs() {
        return queryByType(false, null, null);
    }

    public DiskItemCursor queryWithinPath(FilePath parent) {
        // Covers the whole subtree matched by pathWhere, read through DISK_VIEW.
        return queryView(null, pathWhere, SqlTableHelper.pathLikeArgs(parent));
    }

    DatabaseWrapper writeDb() {
        // Package-private so that helpers in this package can write through the same helper-owned
        // connection.
        return database.getWritableDb();
    }

    public void syncParents(FilePath path) {
        parentSyncer.syncChain(path);
    }

    long countDirtyChildren(FilePath parent) {
        // Spells out the NULL cases because ETAG <> ETAG_LOCAL is NULL, not true, when one side is
        // NULL. It counts direct children only.
        String where = "PARENT = ? AND (ETAG <> ETAG_LOCAL OR ETAG IS NOT NULL AND ETAG_LOCAL IS NULL"
                + " OR ETAG IS NULL AND ETAG_LOCAL IS NOT NULL)";
        String[] args = {parent.getPath()};
        return count(where, args);
    }

    public DiskFileItem findByPublicUrl(String publicUrl) {
        try (DiskItemCursor cursor = queryWhere("PUBLIC_URL = ?", ArrayUtils2.toStrings(publicUrl))) {
            // Returns the first matching row, or null when no row has that public URL.
            if (cursor.moveToFirst()) {
                return cursor.toDiskItem();
            }
            return null;
        }
    }

    @Override
    public void onBegin() {
        // Must be paired with onEnd; only an onCommit call in between keeps the changes, as with
        // the platform's begin/setTransactionSuccessful/end pattern.
        writeDb().beginTransaction();
    }

    public void createEntry(FilePath path, String newName) {
        // Renames the row and resets its offline mark; PARENT stays the same.
        ContentValues values = new ContentValues(4);
        values.put("NAME", newName);
        values.put("DISPLAY_NAME", newName);
        values.put("DISPLAY_NAME_TOLOWER", newName.toLowerCase());
        // A renamed entry loses its own offline mark.
        values.put("OFFLINE_MARK", FileItem.OfflineMark.NOT_MARKED.getCode());
        updateByParentName(path, values);
    }

    public long getSize(FilePath path) {
        String col = SqlFragments.sumOf("SIZE");
        // Sums SIZE over all descendants (through parentWhere), not over the row at path itself.
        String sql = "SELECT " + col + " FROM DISK WHERE " + parentWhere;
        String[] args = ArrayUtils2.toStrings(path.getPath(), SqlTableHelper.escapeLike(path.getPath()));
        try (Cursor cursor = readDb().rawQuery(sql, args)) {
            // Yields 0 when the query returns no row.
            return cursor.moveToFirst() ? cursor.getLong(0) : 0L;
        }
    }

    public DiskItemCursor queryFiles(String filename) {
        return queryWhere("IS_DIR = 0 AND NAME = ?", ArrayUtils2.toStrings(filename));
    }

    @Override
    public void onCommit() {
        writeDb().setTransactionSuccessful();
    }

    public int countChildren(String parent) {
        int count;
        // Counts all descendants at any depth, not just direct children.
        count = (int) count(parentWhere, parent, SqlTableHelper.escapeLike(parent));
        return count;
    }

    @Override
    public void onDirectoryFinished(FilePath path) {
        // Runs after the directory's items have been written, so replication sees the fresh rows.
        syncScheduler.replicate(path);
    }

    @Override
    public void onEnd() {
        writeDb().endTransaction();
    }

    public void addToSync(FilePath path) {
        // Holds the write guard for path until removeFromSync releases it, so each call should
        // have a matching release.
        fileListFetcher.getWriteGuard().acquire(path);
    }

    public int countMarked(String parentP) {
        int count;
        // Counts descendants that are either marked directly or marked through an offline
        // directory.
        String where = "OFFLINE_MARK" +
                SqlFragments.varargValues(new Integer[]{
                        FileItem.OfflineMark.MARKED.getCode(),
                        FileItem.OfflineMark.IN_OFFLINE_DIRECTORY.getCode()})
                +
                " AND (" + parentWhere + ")";
        count = (int) count(where, parentP, SqlTableHelper.escapeLike(parentP));
        return count;
    }

    public List<String> getMarkedDirs() {
        final List<String> result = new ArrayList<String>();
        // Only directories that were marked themselves are listed, not those inside a marked
        // directory.
        String selection = "OFFLINE_MARK = " + FileItem.OfflineMark.MARKED.getCode() + " AND IS_DIR = 1";
        try (DiskItemCursor cursor = new DiskItemCursor(readDb().query("DISK",
                null, selection, null, null, null, null))) {
            while (cursor.moveToNext()) {
                result.add(cursor.getPath());
            }
        }
        return result;
    }

    public void removeFromSync(FilePath path) {
        fileListFetcher.getWriteGuard().release(path);
    }

    public Long getEtime(String resourceId) {
        // The resource id is inlined as a quoted literal; a missing row gives null rather than 0.
        String sql = "SELECT ETIME FROM DISK WHERE RESOURCE_ID = " + SqlFragments.sqlLiteral(resourceId);
        try (Cursor c = readDb().rawQuery(sql, (String[]) null)) {
            if (c != null && c.moveToFirst()) {
                return c.getLong(0);
            }
        }
        return null;
    }

    public void scheduleSync(FilePath path) {
        // Takes the read guard for path; unscheduleSync is the matching release.
        fileListFetcher.getReadGuard().acquire(path);
    }

    public void unscheduleSync(FilePath path) {
        fileListFetcher.getReadGuard().release(path);
    }

    public DiskFileItem getOrDefault(FilePath path) {
        DiskFileItem item = getItemOrRoot(path);
        if (item != null) {
            return item;
        }
        // Falls back to an item built from the path alone when no row exists.
        return DiskItemFactory.createNamed(path.getPath());
    }

    public Double getDoubleByEtag(String etag) {
        try (MediaCursor cursor = queryCursor(ArrayUtils2.toStrings(), "ETAG=?", ArrayUtils2.toStrings(etag))) {
            if (cursor.moveToFirst()) {
                Double value = cursor.isNull(0) ? null : cursor.getDouble(0);
                return value;
            }
            return null;
        }
    }

    public DiskFileItem findItem(FilePath path) {
        // Uses DISK_VIEW and returns the first row for the parent/name pair, or null.
        try (DiskItemCursor cursor = queryByParentName(path)) {
            if (cursor.moveToFirst()) {
                return cursor.toDiskItem();
            }
            return null;
        }
    }

    public List<String> getChildNames(String parent) {
        try (DiskItemCursor cursor = queryChildrenOfPath(new FilePath(parent))) {
            // Returns the names of direct children only, in the view's unsorted order.
            List<String> result = new LinkedList<>();
            while (cursor.moveToNext()) {
                result.add(cursor.getName());
            }
            return result;
        }
    }

    public List<String> getAllMpfsIds() {
        // queryNonDirs keeps only offline-marked files, so the ids come from those rows.
        try (DiskItemCursor cursor = queryNonDirs()) {
            List<String> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String mpfsId = cursor.getMpfsFileId();
                // In debuggable builds, rows without an mpfs id are logged; they are still added
                // to the result.
                if (DebugFlags.isDebuggable && TextUtils.isEmpty(mpfsId)) {
                    AppLog.error("DiskDatabase", "Failed to get mpfsId: " + cursor.toDiskItem().toString());
                }
                result.add(cursor.getMpfsFileId());
            }
            return result;
        }
    }

    public FilePath insertRecord(DiskItemRow builder) {
        // Writes without tagging ROW_TYPE, then returns the builder's path, which pathFromRecord
        // may already have rewritten under the public root.
        insertOrUpdate(builder, false);
        return FilePath.parse(builder.getPath());
    }

    public DiskItemCursor queryChildrenOfPath(FilePath path) {
        return queryChildrenByParent(path, null);
    }

    public DiskItemCursor queryByParentName(FilePath path) {
        return queryWhere("PARENT = ? AND NAME = ?", PathUtils.splitPath(path));
    }

    public DiskItemCursor queryMarked() {
        // Only rows with the MARKED code; rows marked through a directory are left out.
        return queryWhere("OFFLINE_MARK = " + FileItem.OfflineMark.MARKED.getCode(), null);
    }

    public void clearEtagLocal(FilePath path) {
        updateByPath(ContentValuesFactory.ofNull("ETAG_LOCAL"), path);
    }

    /** Returns the least recently accessed cached file that is not marked for offline use. */
    public FilePath getOldestCached() {
        try (DiskItemCursor cursor = new DiskItemCursor(readDb().queryTable("DISK", null,
                "IS_DIR = 0 AND OFFLINE_MARK = " + FileItem.OfflineMark.NOT_MARKED.getCode() + " AND ETAG_LOCAL IS NOT NULL",
                SqlFragments.EMPTY_ARGS, null, null, "LAST_ACCESS ASC, LAST_MODIFIED ASC", "1"))) {
            if (cursor.moveToNext()) {
                return new FilePath(cursor.getPath());
            }
            return null;
        }
    }

    public DiskItemCursor queryMarkedFiles() {
        // Includes both directly marked files and files inside marked directories.
        return queryWhere("OFFLINE_MARK IS NOT " + FileItem.OfflineMark.NOT_MARKED.getCode() + " AND IS_DIR = 0", null);
    }

    public long sumCachedSize(FilePath forPath) {
        // Sums the sizes of files in the subtree that have a local copy; directories are excluded.
        try (Cursor cursor = readDb().query("DISK", new String[]{"SUM(SIZE)"}, "( " + pathWhere + " ) "
                        + " AND IS_DIR = 0" + " AND ETAG_LOCAL IS NOT NULL",
                SqlTableHelper.pathLikeArgs(forPath), null, null, null)) {
            return cursor.moveToNext() ? cursor.getLong(0) : 0L;
        }
    }

    public void clearOfflineMarks() {
        writeDb().update("DISK",
                ContentValuesFactory.ofBoolean("OFFLINE_MARK", false),
                null, null);
    }


    public void clearAllEtags() {
        writeDb().update(
                "DISK",
                ContentValuesFactory.ofNull("ETAG_LOCAL"),
                "OFFLINE_MARK = " + FileItem.OfflineMark.NOT_MARKED.getCode(),
                null
        );
    }

    public void clearAll() {
        writeDb().delete("DISK", null, null);
    }

    public DiskFileItem getItemOrRoot(FilePath path) {
        // The root path returns the static rootItem; every other path is looked up by parent and
        // name.
        return path.equals(diskRoot) ? rootItem : findItem(path);
    }

    public int countInOfflineDirectory() {
        // Counts rows marked through an offline directory, across the whole table.
        return (int) count("OFFLINE_MARK=" + FileItem.OfflineMark.IN_OFFLINE_DIRECTORY.getCode());
    }

    public DiskItemCursor queryAll() {
        // Passes an empty column array rather than null.
        return queryView(ArrayUtils2.toStrings(), null, null);
    }

    @Override
    public void end() {
        // Closes what begin opened on the open helper.
        database.end();
    }

    /**
     * Keeps each directory's ETAG_LOCAL in step with its children: "SYNCING" while any child is
     * out of sync, and null once all of them match.
     */
    static class ParentSyncer {
        private final DiskDatabase owner;

        public ParentSyncer(DiskDatabase owner) {
            this.owner = owner;
        }

        /** Walks up from the given path, updating each ancestor's sync state until one is unchanged. */
        public void syncChain(FilePath path) {
            // Stops before reaching a path whose grandparent is null, so the topmost levels are
            // never updated. It also stops at the first ancestor whose stored state did not
            // change, because nothing above it can change either.
            while (path.getParent().getParent() != null && syncOne(path)) {
                path = path.getParent();
            }
        }

        private boolean syncOne(FilePath path) {
            String state;
            // Looks at direct children only; deeper changes reach this level because the chain is
            // walked from the changed item upward.
            if (owner.countDirtyChildren(path) > 0) {
                state = "SYNCING";
            } else {
                state = EtagState.idleState;
            }
            // The idle state is null, which clears ETAG_LOCAL and returns true only if a value was
            // present.
            return owner.updateEtagLocal(path, state);
        }
    }

    public interface EtagState {
        /**
         * Null is the idle value, so an idle directory is stored with ETAG_LOCAL cleared.
         */
        String idleState = null;
    }

}
