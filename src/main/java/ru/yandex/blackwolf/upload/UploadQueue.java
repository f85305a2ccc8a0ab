/*
 * Keeps the upload queue in the SQLite tables DISK_QUEUE and DISK_QUEUE_EXT, which are joined on
 * _id = upload_id, and answers the queries, counts and state changes the upload code needs. Each
 * item type has its own UploadDao handler in the injected map. Reads that span types build one
 * SELECT per handler and UNION them, or wrap the rows in MultiTypeCursor. Single-table work goes
 * through the handler stored under key 0, kept as uploadStore. Most counts are limited to the
 * current account name in the user column. The TransactionListener callbacks bracket the
 * runInTransaction upserts into DISK_QUEUE_EXT, and a volatile pause flag and a remembered
 * candidate key hold the shared state.
 */
package ru.yandex.blackwolf.upload;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteQueryBuilder;
import android.os.RemoteException;
import android.os.StrictMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import ru.yandex.blackwolf.CredentialsManager;
import ru.yandex.blackwolf.Credentials2;
import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.ImmutablePhotoMetadata;
import ru.yandex.blackwolf.autoupload.observer.StorageList;
import ru.yandex.blackwolf.provider.MultiTypeCursor;
import ru.yandex.blackwolf.provider.QueueCursor;
import ru.yandex.blackwolf.provider.UploadInfo;
import ru.yandex.blackwolf.provider.UploadInfoCursor;
import ru.yandex.blackwolf.provider.UploadedFileCursor;
import ru.yandex.blackwolf.sql.DatabaseWrapper;
import ru.yandex.blackwolf.sql.SqlFragments;
import ru.yandex.blackwolf.sql.SqlOpenHelper;
import ru.yandex.blackwolf.upload.hash.HashMatch;
import ru.yandex.blackwolf.upload.hash.HashQuery;
import ru.yandex.blackwolf.util.ArrayUtils2;
import ru.yandex.blackwolf.util.ContentValuesFactory;
import ru.yandex.blackwolf.util.CursorRow;
import ru.yandex.blackwolf.util.Preconditions2;
import ru.yandex.blackwolf.util.Throwables;
import ru.yandex.blackwolf.util.YearMonthUtils;
import ru.yandex.blackwolf.util.transaction.TransactionListener;
import ru.yandex.blackwolf.utils.CursorExtensionsKt;
import ru.yandex.util.FilePath;

public class UploadQueue implements TransactionListener {

    /**
     * Sorts by error_reason ascending first, so in SQLite rows with a NULL reason come before rows
     * with one. Then come higher virtual_priority, newer date, dest_dir and src_name. The appended
     * collate clause binds only to the last term, src_name.
     */
    public static final String sortOrder = "error_reason, virtual_priority DESC, date DESC, dest_dir, src_name" + SqlFragments.COLLATE_CLAUSE;
    /**
     * Shared FROM/WHERE tail with three positional parameters in this order: an upper date bound
     * (exclusive), the user, and the cleanup_state of the DISK_QUEUE_EXT row. A record with no
     * DISK_QUEUE_EXT row never matches, because of the IN subquery.
     */
    private static final String staleUploadedFromClause = " FROM DISK_QUEUE WHERE from_autoupload = 1 AND state = 3 AND date < ? AND user = ? AND _id"
            + SqlFragments.inSubquery("upload_id FROM DISK_QUEUE_EXT WHERE cleanup_state = ?");
    /**
     * Moves DISK_QUEUE_EXT rows from cleanup_state 0 to 1 for this user's records dated before the
     * first argument. Rows in any other cleanup state are left alone, so running it twice changes
     * nothing more.
     */
    private static final String markCleanupSql = "UPDATE DISK_QUEUE_EXT SET cleanup_state = 1 WHERE upload_id"
            + SqlFragments.inSubquery("_id FROM DISK_QUEUE WHERE date < ? AND user = ? ") + " AND cleanup_state = 0";
    /**
     * Counts this user's autouploaded records with state 3 whose DISK_QUEUE_EXT row has
     * cleanup_state 1, the same value markCleanupSql writes.
     */
    private static final String countCleanupPendingSql = "SELECT count(*) FROM DISK_QUEUE WHERE from_autoupload = 1 AND user = ? AND state = 3 AND _id"
            + SqlFragments.inSubquery("upload_id FROM DISK_QUEUE_EXT WHERE cleanup_state = 1");
    /**
     * The src_name argument is used as a LIKE pattern. For ASCII letters SQLite's default LIKE
     * ignores case, so "/DCIM/a.jpg" also matches "/dcim/A.JPG".
     */
    private static final String countSimilarNamesSql = "SELECT count(*) FROM DISK_QUEUE WHERE from_autoupload = 1 AND user = ? AND state = 3 AND _id"
            + SqlFragments.inSubquery("upload_id FROM DISK_QUEUE_EXT WHERE cleanup_state = 0") + " AND src_name LIKE ?";
    /**
     * Sums SIZE over staleUploadedFromClause and takes its three arguments in that clause's order.
     */
    private static final String sumSizeSql = "SELECT " + SqlFragments.sumOf("SIZE") + staleUploadedFromClause;
    private static final String[] folderColumns = {"_id", "dest_dir", "src_name"};
    private static final String[] emptyColumns = {"_id"};
    /**
     * Orders folders by relative path with String.compareTo, which is case-sensitive, so "B" sorts
     * before "a".
     */
    private static final Comparator<FileUploadItem> itemOrder = (h1, h2) -> compareByKey(h1, h2);
    private static final String[] noArgs = ArrayUtils2.toStrings(new String[]{});
    /**
     * The LEFT JOIN keeps a DISK_QUEUE row that has no DISK_QUEUE_EXT row. Its extension columns
     * then come back as NULL instead of the row being lost.
     */
    private static final String selectByIdSql = SqlFragments.selectClause(UploadInfoCursor.getColumns())
        + " FROM DISK_QUEUE LEFT JOIN DISK_QUEUE_EXT ON _id = upload_id WHERE _id = ?";

    /**
     * Read without locking by hasPending and hasDiskUploadsToStart. While true, both report
     * nothing to do and leave the database unread.
     */
    private volatile boolean paused;
    /**
     * Holds only the type and id, so getLastCandidate re-reads the current row rather than a stale
     * copy.
     */
    private volatile UploadKey lastCandidate = null;

    private final SqlOpenHelper database;
    private final StorageList observer;
    private final Map<Integer, UploadDao> handlers;
    private final Credentials2 account;
    private final CredentialsManager credentials;
    private final UploadRequest uploadStore;

    @Inject
    public UploadQueue(final SqlOpenHelper database, StorageList o, Map<Integer, UploadDao> handlers, Credentials2 account, CredentialsManager credentials) {
        this.database = database;
        this.observer = o;
        this.handlers = handlers;
        this.account = account;
        this.credentials = credentials;

        // The handler under key 0 must be an UploadRequest, or this cast throws
        // ClassCastException. If the map has no key 0, uploadStore is null and every single-table
        // method fails later.
        uploadStore = (UploadRequest) handlers.get(0);
    }

    /**
     * Throws NullPointerException if either item's relative path is null. In queryFolders that
     * path comes from dest_dir.
     */
    private static int compareByKey(FileUploadItem h1, FileUploadItem h2) {
        String p1 = h1.getRelativePath();
        String p2 = h2.getRelativePath();
        return p1.compareTo(p2);
    }

    // Runs the union of all handlers' queries for the given columns and criteria.
    private Cursor queryCursor(String[] columns, String where, Object... values) {
        // Criteria use %s markers, and the values are handed to each handler's queryField as
        // strings. rawQuery gets null selection args, so nothing here is bound as an SQL
        // parameter.
        return Preconditions2.checkNotNull(
                openReader()
                        .rawQuery(
                                buildUnionQuery(columns, where, ArrayUtils2.toStrings(values), null, null),
                                null
                        )
        );
    }

    /**
     * The second argument becomes the per-handler where values, not a projection. The projection
     * passed on is null.
     */
    private String buildQuery(String criteria, String[] columns, String sortIn, String limit) {
        return buildUnionQuery(null, criteria, columns, sortIn, limit);
    }

    private String buildUnionQuery(String[] columns, String criteria, String[] where, String sortIn, String limit) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        // SQLiteQueryBuilder joins the parts with UNION, which drops duplicate rows across
        // handlers, and adds ORDER BY and LIMIT only when they are non-empty.
        return queryBuilder.buildUnionQuery(collectQueries(columns, criteria, where), sortIn, limit);
    }

    private CursorRow<UploadItem> queryByState(String criteria, int value) {
        // Filters on state 1. The first argument is passed on as the ORDER BY text and the second
        // as the row limit.
        return queryPage("state = %s", ArrayUtils2.toStrings(1), criteria, value);
    }

    private CursorRow<UploadItem> queryPage(String criteria, String[] columns, String sortIn, int limit) {
        // A limit of zero or less gives an empty string, so no LIMIT clause is added. queryAll
        // relies on this with -1.
        String query = buildQuery(criteria,  columns, sortIn, limit > 0 ? String.valueOf(limit) : "");
        // MultiTypeCursor receives the handler map along with the union cursor, so rows from
        // different types can be read through one cursor.
        return new MultiTypeCursor(openReader().rawQuery(query, null), handlers);
    }

    /**
     * Resets cleanup_state to 0 for the record. uploaded_path is written only when non-null, so a
     * null argument leaves a path already stored in place.
     */
    private void markUploaded(long uploadId, String uploadedPath) {
        ContentValues values = new ContentValues(3);
        values.put("upload_id", uploadId);
        values.put("cleanup_state", 0);
        if (uploadedPath != null) {
            values.put("uploaded_path", uploadedPath);
        }
        runInTransaction(() -> saveExt(values, uploadId));
    }

    /**
     * Tries an UPDATE first and inserts only when no row matched. upload_id is put into values
     * before the insert, so callers such as markEnqueued need not include it.
     */
    private void upsertExt(ContentValues values, long uploadId) {
        DatabaseWrapper readableDb = database.getReadableDb();
        int updated = readableDb.update("DISK_QUEUE_EXT", values, "upload_id = ?", ArrayUtils2.toStrings(uploadId));
        if (updated == 0) {
            values.put("upload_id", uploadId);
            readableDb.insert("DISK_QUEUE_EXT", 0, values);
        }
    }

    /**
     * Unboxing a null id would throw. markEnqueued returns before calling this when the lookup
     * finds nothing.
     */
    private void upsertExtBoxed(ContentValues value, Long id) {
        upsertExt(value, id.longValue());
    }

    private void forEachHandler(rx.functions.Action1<UploadDao> lambda) {
        for (UploadDao handler : handlers.values()) {
            lambda.call(handler);
        }
    }

    /**
     * Skips a query string equal to one already collected. Two handlers that emit the same SELECT
     * add one UNION member instead of two. Order follows the map's iteration order.
     */
    private String[] collectQueries(String[] columns, String criteria, String[] actualWhere) {
        ArrayList<String> selectString = new ArrayList<>();
        for (UploadDao handler : handlers.values()) {
            String query = handler.queryField(columns, criteria, actualWhere);
            if (!selectString.contains(query)) {
                selectString.add(query);
            }
        }
        return selectString.toArray(new String[selectString.size()]);
    }

    private void saveExt(ContentValues values, long uploadId) {
        upsertExt(values, uploadId);
    }

    /**
     * Checks the key rather than testing get() for null, so an unknown type fails at once with
     * UnsupportedOperationException.
     */
    private UploadDao getHandler(int type) {
        if (!handlers.containsKey(type)) {
            throw new UnsupportedOperationException();
        }
        return handlers.get(type);
    }

    /**
     * The appended " AND src_name = ?" requires handler 0's generated SELECT to end inside a WHERE
     * clause. It returns the first matching row's id, or null when no row matches or that id is
     * NULL.
     */
    private Long findIdBySrcName(String srcName) {
        String fullSelect = uploadStore.queryField(ArrayUtils2.toStrings("_id"), null, null) + " AND src_name = ?";
        try (QueueCursor columns = new QueueCursor(Preconditions2.checkNotNull(openReader().rawQuery(fullSelect, ArrayUtils2.toStrings(srcName))))) {
            if (columns.moveToFirst()) {
                return columns.isNull(0) ? null : columns.getId();
            }
            return null;
        }
    }

    /**
     * Runs insertRows with the item's insert values before the update. The returned count comes
     * from the update alone, and updateUploadedPath treats any count other than 1 as an error.
     */
    private int updateRecord(UploadItem item) {
        ContentValues[] actualValues = {UploadValues.insertValues(item)};
        uploadStore.insertRows(actualValues);

        ContentValues updated = UploadValues.updateValues(item);

        return uploadStore.update(item, updated);
    }

    private UploadDao handlerFor(UploadItem item) {
        return getHandler(item.getType());
    }

    /**
     * Filters on states 1 and 2 through SqlFragments.varargValues. The ORDER BY is appended to the
     * criteria text itself, since queryField takes no separate sort.
     */
    private UploadItemCursor queryQueue() {
        String selectString = uploadStore.queryField(noArgs, "state" + SqlFragments.varargValues(1, 2)
                + " ORDER BY " + sortOrder, noArgs);
        return new UploadItemCursor(openReader().rawQuery(selectString, null));
    }

    /**
     * Every query made through this helper uses the writable database handle.
     */
    private DatabaseWrapper openReader() {
        return database.getWritableDb();
    }

    /**
     * Clears error_reason in the same update, so a new state never keeps the reason left by an
     * earlier failure.
     */
    public int updateState(int state, UploadItem item) {
        ContentValues values = ContentValuesFactory.ofInt("state", state);
        values.putNull("error_reason");

        return handlerFor(item).update(item, values);
    }

    public int removeRecord(UploadItem item) {
        return handlerFor(item).delete(item);
    }

    /**
     * Marks the call as slow for StrictMode. The arguments follow staleUploadedFromClause:
     * minTime, account name, cleanup_state 0. No cursor or no row yields 0.
     */
    public long queryAutouploadedFilesSize(long minTime) {
        StrictMode.noteSlowCall("queryAutouploadedFilesSize");
        try (Cursor cursor = openReader().rawQuery(sumSizeSql, ArrayUtils2.toStrings(minTime, account.getAccountName(), 0))) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
            return 0L;
        }
    }

    public List<UploadedFileInfo> queryBySrcNames(Set<String> names) {
        // The names are written into the SQL by SqlFragments.inListValues rather than bound, and
        // are filtered by handler 0's base WHERE.
        String query = SqlFragments.selectClause(UploadedFileCursor.COLUMNS) + " FROM DISK_QUEUE LEFT JOIN DISK_QUEUE_EXT ON _id = upload_id WHERE " + uploadStore.getBaseWhere()
                + " AND src_name" + SqlFragments.inListValues(names);
        try (UploadedFileCursor uploads = new UploadedFileCursor(Preconditions2.checkNotNull(openReader().rawQuery(query, null)))) {
            return uploads.toList();
        }
    }

    public QueueCursor queryAutoUploadedByState(int state) {
        // The state is passed as a %s value to queryField. Only autouploaded rows are returned, in
        // sortOrder.
        String query = uploadStore.queryField(null, "state = %s AND from_autoupload = 1", ArrayUtils2.toStrings(state))
                + " ORDER BY " + sortOrder;
        return new QueueCursor(Preconditions2.checkNotNull(openReader().rawQuery(query, null)));
    }

    public QueueCursor queryPageOf(int offset, int limit) {
        String query = ""
                + uploadStore.getSelectPrefix()
                + staleUploadedFromClause
                + " LIMIT " + " ? OFFSET " + " ?";

        // Long.MAX_VALUE as the date bound lets any date pass, so only the user and cleanup_state
        // 1 filter rows. LIMIT and OFFSET are bound last. With no ORDER BY, limit 10 and offset 20
        // return rows 21 to 30 in whatever order SQLite yields.
        String[] args = ArrayUtils2.toStrings(Long.MAX_VALUE, account.getAccountName(), 1, limit, offset);

        return new QueueCursor(Preconditions2.checkNotNull(openReader().rawQuery(query, args)));
    }

    public QueueCursor queryBySrcName(String filename) {
        // Autouploaded rows come first and newer ones before older, which sets which match
        // findMatchingHash sees first.
        String query = uploadStore.queryField(null, null, null) + " AND src_name = ? " + " ORDER BY from_autoupload DESC, date DESC";
        return new QueueCursor(Preconditions2.checkNotNull(openReader().rawQuery(query, ArrayUtils2.toStrings(filename))));
    }

    /**
     * Reuses stored hashes only for a signed-in account. The first row for the same path with
     * equal size and modification date and both hashes present wins. In any other case it returns
     * null and the caller must hash the file itself.
     */
    public HashMatch findMatchingHash(HashQuery item) {
        if (!account.isAnonymous()) {
            try (QueueCursor cursor = queryBySrcName(item.getPath())) {
                while (cursor.moveToNext()) {
                    String md5 = cursor.getMd5();
                    String sha256 = cursor.getSha256();
                    if (cursor.getSize() == item.getLength() && cursor.getDate() == item.getLastModified()
                            && md5 != null && sha256 != null) {
                        return new HashMatch(item, md5, sha256);
                    }
                }
            }
        }
        return null;
    }

    UploadItem queryFirstNotIn(List<Long> ids) throws RemoteException {
        // Selects at most one state-1 row whose id is not in the list, in sortOrder. The ids are
        // written into the SQL through SqlFragments.inListValues.
        String criteria = "state = " + SqlFragments.sqlLiteral(1)
                + " AND _id NOT " + SqlFragments.inListValues(ids);
        String sort = UploadQueue.sortOrder;
        try (CursorRow<UploadItem> cursor = queryPage(criteria, null, sort, 1)) {
            return cursor.getSingleOrNull();
        }
    }

    void notifyHandlersStart() {
        // Calls clearAll on every handler.
        forEachHandler(UploadDao::clearAll);
    }

    /**
     * Only updates an existing DISK_QUEUE_EXT row. Unlike upsertExt, it inserts nothing when the
     * row is missing, so the call then has no effect.
     */
    public void updateCleanupState(int state, long id) {
        ContentValues values = ContentValuesFactory.ofInt("cleanup_state", state);
        DatabaseWrapper readableDb = database.getReadableDb();
        readableDb.update(
                "DISK_QUEUE_EXT",
                values,
                "upload_id = ?",
                ArrayUtils2.toStrings(id)
        );
    }

    /**
     * The IS NULL condition keeps the first start time. Later calls for the same upload change
     * nothing, and so does a call for an upload with no DISK_QUEUE_EXT row.
     */
    public void markUploadStarted(long uploadId, long startedTime) {
        DatabaseWrapper readableDb = database.getReadableDb();
        ContentValues values = ContentValuesFactory.ofLong("upload_started_time", startedTime);
        readableDb.update(
                "DISK_QUEUE_EXT",
                values,
                "upload_id = ? AND upload_started_time IS NULL",
                ArrayUtils2.toStrings(uploadId)
        );
    }

    public void updateOnHandler(long id, UploadItem item) {
        handlerFor(item).putItem(id, item);
    }

    /**
     * An unknown path is ignored. Otherwise the first matching record gets its queue time and
     * network details, and its DISK_QUEUE_EXT row is created if missing.
     */
    public void markEnqueued(String filePath, long added, String networkType, boolean compatible) {
        Long id = findIdBySrcName(filePath);
        if (id == null) {
            return;
        }

        ContentValues values = new ContentValues(4);
        values.put("added_to_queue_time", added);
        values.put("enqueued_network", networkType);
        values.put("enqueued_on_appropriate_network", compatible);

        runInTransaction(() -> upsertExtBoxed(values, id));
    }

    /**
     * Sets state 3 only on folder rows (is_dir = 1) that match both the directory and the name.
     * The changed-row count is only logged.
     */
    void updateDirInQueue(String destDir, String srcName) {
        ContentValues values = new ContentValues(1);
        values.put("state", 3);

        int res = uploadStore.updateWhere(values, "dest_dir = ? AND src_name = ? AND is_dir = 1", ArrayUtils2.toStrings(destDir, srcName));

        if (DebugFlags.ENABLED) {
            AppLog.verbose("UploadQueue", "updateDirInQueue: dest_dir=" + destDir + " src_name=" + srcName + " res=" + res);
        }
    }

    void enqueueDirTree(String folderPath, boolean startFromRoot) {
        // Calls clearAll on every handler before the folder rows are built.
        notifyHandlersStart();

        List<String> queue = PathSplitter.splitPath(folderPath, startFromRoot);
        if (DebugFlags.ENABLED) {
            AppLog.verbose("UploadQueue", "makeQueueDirUpFrom: " + queue);
        }
        if (queue.size() > 0) {
            List<ContentValues> folderRecords = new ArrayList<>();
            for (String str : queue) {
                FilePath filePath = new FilePath(str);
                String destDir = filePath.getParentPath();
                String srcName = filePath.getName();
                // Each path from PathSplitter is split into its parent, used as dest_dir, and its
                // name, used as src_name. checkNotNull fails for a path that has no name part.
                ContentValues values = UploadValues.folderValues(destDir, Preconditions2.checkNotNull(srcName), true);
                folderRecords.add(values);
            }
            ContentValues[] foldersArray = folderRecords.toArray(new ContentValues[folderRecords.size()]);
            uploadStore.insertFolders(foldersArray);
        }
    }

    /**
     * Every file is stored with state 3, from_autoupload 1 and dest_dir "/photostream". The
     * destination name comes from the path and date taken. An empty set produces an empty insert
     * array.
     */
    public void insertAutoUploadItems(HashSet<AutoUploadFile> files) {
        int fileCount = files.size();
        List<ContentValues> fileRecords = new ArrayList<>(fileCount);
        for (AutoUploadFile file : files) {
            ContentValues values = new ContentValues();
            values.put("src_name", file.getPath());
            values.put("SIZE", file.getSize());
            values.put("date", file.getDateTaken());
            values.put("MEDIA_TYPE", file.getMediaType());
            values.put("from_autoupload", 1);
            values.put("state", 3);
            values.put("dest_dir", "/photostream");
            String destName = FilesTimeExtractor.buildName(file.getPath(), file.getDateTaken());
            values.put("dest_name", destName);
            // The lowercased column is filled from the generated destination name, not the source
            // path, and uses the default locale's case rules.
            values.put("src_name_tolower", destName.toLowerCase());
            fileRecords.add(values);
        }
        uploadStore.insertNewRows(fileRecords.toArray(new ContentValues[fileCount]));
    }

    /**
     * Leaves the state change to the handler for the item's type.
     */
    void updateHandlerState(UploadItem entries, int state) {
        UploadDao handler = handlerFor(entries);
        handler.setState(entries, state);
    }

    /**
     * Exceptions are logged and not rethrown. The DISK_QUEUE_EXT row is written only when exactly
     * one DISK_QUEUE row was updated.
     */
    void updateUploadedPath(UploadItem x, String uploadedPath) {
        try {
            int rowsUpdated = updateRecord(x);
            if (rowsUpdated != 1) {
                AppLog.error("UploadQueue", "Error while update table DISK_QUEUE id = '" + x.getId() + "': rows updated: " + rowsUpdated);
            } else {
                markUploaded(x.getId(), uploadedPath);
            }
        } catch (Exception e) {
            AppLog.error("UploadQueue", "Error while update table DISK_QUEUE id = " + x.getId(), e);
        }
    }

    public void removeByFile(FilePath file) {
        uploadStore.deleteByPath(file.getPath());
    }

    /**
     * Asks every handler for the candidate's id in state 1 with virtual_type not 1. The first row
     * returned is enough to answer true.
     */
    public boolean hasPending(UploadKey candidate) {
        if (paused) {
            return false;
        }
        try (Cursor cursor = queryCursor(
                emptyColumns,
                "_id = %s AND state = %s AND virtual_type != 1",
                candidate.getId(), 1
        )) {
            while (cursor.moveToNext()) {
                return true;
            }
            return false;
        }
    }

    /**
     * With storeAll false, autouploaded rows are excluded. The method counts state-1 rows across
     * all handlers.
     */
    boolean hasDiskUploadsToStart(boolean storeAll) {
        if (paused) {
            return false;
        }

        boolean hasUploads = false;
        try {
            String excludeClause = "state = %s";
            if (!storeAll) {
                excludeClause = "(" + "state = %s" + ")" + " AND "
                        + "from_autoupload" + " != " + 1;
            }

            String includeClause = "";
            List<StorageList.StorageInfo> storages = observer.getAllStorages();
            for (StorageList.StorageInfo info : storages) {
                if (!info.isUsable()) {
                    // Each unusable storage adds a prefix exclusion. For an unusable "/storage/X"
                    // the clause becomes NOT LIKE '/storage/X/'||'%'. The percent sign is written
                    // doubled because the criteria also carries %s markers for formatting.
                    includeClause += " AND src_name NOT LIKE " + DatabaseUtils.sqlEscapeString(info.getPath() + "/") + "||'%%'";
                }
            }
            String criteria = "(" + excludeClause + ")" + includeClause;
            try (Cursor cursor = queryCursor(SqlFragments.COUNT_ALL_COLUMNS, criteria, 1)) {
                if (cursor.moveToFirst() && cursor.getInt(0) > 0) {
                    hasUploads = true;
                }
            }
        } catch (Throwable ex) {
            // Any Throwable is logged and passed to Throwables.unwrap. If that returns, the method
            // reports false.
            AppLog.error("UploadQueue", "diskStartUpload", ex);
            Throwables.unwrap(ex);
        }
        return hasUploads;
    }

    /**
     * Counts the same rows as countCleanupPendingSql: this user's autouploaded state-3 records
     * with cleanup_state 1.
     */
    public int countUploading() {
        try (Cursor c = openReader().rawQuery(countCleanupPendingSql, ArrayUtils2.toStrings(account.getAccountName()))) {
            if (c != null && c.moveToFirst()) {
                return c.getInt(0);
            }

            return 0;
        }
    }

    List<UploadItem> queryList(int limit) throws RemoteException {
        // Reads state-1 rows of every type in sortOrder. A limit of zero or less returns them all.
        try (CursorRow<UploadItem> cursor = queryByState(sortOrder, limit)) {
            return cursor.toList();
        }
    }

    public QueueCursor queryPath(String name) {
        return uploadStore.queryByPath(name);
    }

    public UploadItem getByKey(UploadKey key) {
        // The key's type picks the handler, so an unknown type throws
        // UnsupportedOperationException.
        return getHandler(key.getType()).getItemById(key.getId());
    }

    public void insertRecords(List<ContentValues> records) {
        int size = records.size();
        // Converts the list to an array sized to match and hands it to handler 0.
        uploadStore.insertRecords(records.toArray(new ContentValues[size]));
    }

    public void addRecord(UploadItem item) {
        // Unlike enqueue, this method does not report whether a row was added.
        insertRecords(Collections.singletonList(UploadValues.insertValues(item)));
    }

    /** Queues the item unless the queue already holds it (the same file for the same folder); 1 when it was added. */
    public int enqueue(UploadItem item) {
        return uploadStore.insertNew(UploadValues.insertValues(item)) ? 1 : 0;
    }

    public void finishRecord(UploadItem item) {
        // Removes the item through the handler for its type.
        UploadDao handler = handlerFor(item);
        handler.delete(item);
    }

    public void updateByFilePath(FilePath file) {
        String destDir = Preconditions2.checkNotNull(file.getName());
        String srcName = file.getParentPath();
        updateDirInQueue(destDir, srcName);
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean hasUnmarkedCleanup(long minTime) {
        // The arguments are minTime and then the account, which matches markCleanupSql's order.
        String[] selectionArgs = ArrayUtils2.toStrings(minTime, account.getAccountName());

        // An UPDATE: run on the writer, a query cursor never executes it
        this.database.getWritableDb().execSql(markCleanupSql, selectionArgs);
        return false;
    }

    public int countInDir(String destDir) {
        return database.getReadableDb().delete(
                "DISK_QUEUE",
                "src_parent = ? AND state != ? AND user = ?",
                ArrayUtils2.toStrings(destDir, 3, account.getAccountName())
        );
    }

    public int countUnfinishedByType(boolean autoUploaded) {
        // Counts this user's file rows, not folders, with state below 3 whose error_reason is
        // NULL, 5 or 6. from_autoupload is either equal to 1 or not, depending on the flag.
        Cursor cursor = openReader().query(
                "DISK_QUEUE",
                SqlFragments.COUNT_ALL_COLUMNS,
                "from_autoupload" + (autoUploaded ? " = " : " != ") + 1
                        + " AND " + "state" + " < ?"
                        + " AND " + "is_dir" + " = 0"
                        + " AND " + "user" + "=?"
                        + " AND " + "( " + "error_reason" + " IS NULL"
                        + " OR " + "error_reason" + " = ? "
                        + " OR " + "error_reason" + " = ?  )",
                ArrayUtils2.toStrings(3, account.getAccountName(), 5, 6),
                null, null, null
        );


        try {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(0);
            }

            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Runs one count query per path and returns the first path that has a matching record with
     * cleanup_state 0. It returns null when none match, including for an empty list.
     */
    public String findFirstExisting(List<FilePath> newPaths) {
        for (FilePath path : newPaths) {
            String srcName = path.toString();
            String[] args = ArrayUtils2.toStrings(account.getAccountName(), srcName);
            try (Cursor cursor = openReader().rawQuery(countSimilarNamesSql, args)) {
                if (cursor != null && cursor.moveToFirst() && cursor.getInt(0) > 0) {
                    return srcName;
                }
            }
        }

        return null;
    }

    /**
     * Returns null when no DISK_QUEUE row has the id. Missing DISK_QUEUE_EXT data shows up as NULL
     * columns.
     */
    public UploadInfo findRecordById(long id) {
        DatabaseWrapper database = openReader();
        try (UploadInfoCursor cursor = new UploadInfoCursor(database.rawQuery(selectByIdSql, ArrayUtils2.toStrings(id)))) {
            if (cursor.moveToFirst()) {
                return cursor.readRow();
            }

            return null;
        }
    }

    void updateHashes(UploadItem item) {
        try {
            ContentValues values = new ContentValues();
            values.put("md5", item.getMd5());
            values.put("md5_size", item.getMd5Size());
            values.put("md5_time", item.getMd5Time());
            long etime = item.getEtime();
            // An etime of 0 skips ETIME and YEAR_MONTH, so a missing time never overwrites stored
            // values.
            if (etime != 0L) {
                values.put("ETIME", etime);
                values.put("YEAR_MONTH", YearMonthUtils.getYearMonthKey(etime));
            }
            values.put("sha256", item.getSha256());
            int rowsUpdated = handlerFor(item).update(item, values);
            if (rowsUpdated != 1) {
                AppLog.error("UploadQueue", "Error while update table DISK_QUEUE id='" + item.getId() + "': rows updated: " + rowsUpdated);
            }
        } catch (Exception ex) {
            AppLog.warning("UploadQueue", "diskStartUpload: id=" + item.getId(), ex);
        }
    }

    public boolean hasUploads() {
        // Decided by readyCount, which counts this user's autouploaded state-3 rows.
        return readyCount() > 0;
    }

    public UploadItem findVirtual(boolean isVirtual) {
        // Picks the first item with state below 3 that is virtual or not, as asked. Lower states
        // sort first, then sortOrder.
        String criteria = "virtual_type" + (isVirtual ? " = " : " != ") + 1
                + " AND " + "state" + " < %s";

        String sort = "state ASC, " + sortOrder;

        try (CursorRow<UploadItem> cursor = queryPage(criteria, ArrayUtils2.toStrings(3), sort, 1)) {
            return cursor.getSingleOrNull();
        }
    }

    @Override
    public void onBegin() {
        // Opens the transaction that onCommit marks successful and onEnd closes, in that order.
        database.getReadableDb().beginTransaction();
    }

    boolean isNotFinished(UploadItem entries) {
        // Uses getCount, so the true answer means at least one handler returned the row with a
        // state below 3.
        try (Cursor cursor = queryCursor(ArrayUtils2.toStrings("_id"), "_id = %s AND state < %s",
                entries.getId(), 3)) {
            return cursor.getCount() > 0;
        }
    }

    @Override
    public void onCommit() {
        database.getReadableDb().setTransactionSuccessful();
    }

    void rememberCandidate(UploadItem item) {
        // Passing null clears the remembered key.
        this.lastCandidate = item == null ? null : new UploadKey(item.getType(), item.getId());
    }

    public List<UploadItem> findUploadedDuplicates(UploadItem item) {
        List<UploadItem> duplicates = new ArrayList<>();
        if (DebugFlags.ENABLED) {
            AppLog.verbose("UploadQueue", "findUploadedDuplicates for sha256 : " + item.getSha256());
        }
        // The sha256 is written into the SQL between quotes through the %s marker, not bound as a
        // parameter.
        String selectionArgs[] = ArrayUtils2.toStrings(3, item.getSha256());
        String selectString = uploadStore.queryField(null,
                "state = %s  AND from_autoupload = 1 AND sha256 = '%s'", selectionArgs);
        try (QueueCursor cursor = new QueueCursor(Preconditions2.checkNotNull(openReader().rawQuery(selectString, null)))) {
            while (cursor.moveToNext()) {
                duplicates.add(cursor.toUploadItem());
            }
        }
        return duplicates;
    }

    @Override
    public void onEnd() {
        database.getReadableDb().endTransaction();
    }

    public void markRetry(UploadItem failed) {
        ContentValues values = new ContentValues(2);
        values.put("state", 1);
        values.put("from_autoupload", 3);
        handlerFor(failed).update(failed, values);
    }

    public boolean hasQueued() {
        return countQueued() > 0;
    }

    /**
     * Counts this user's autouploaded rows in state 1.
     */
    public int countQueued() {
        DatabaseWrapper readableDb = openReader();
        String args[] = new String[]{
            account.getAccountName()
        };

        try (Cursor c = readableDb.rawQuery("SELECT count(*) FROM DISK_QUEUE WHERE from_autoupload = 1 AND user = ? AND state = 1", ArrayUtils2.toStrings(args))) {
            if (c != null && c.moveToFirst()) {
                return c.getInt(0);
            }

            return 0;
        }
    }

    /**
     * Counts this user's autouploaded rows in state 3.
     */
    public int readyCount() {
        DatabaseWrapper readableDb = openReader();
        String args[] = new String[]{
            account.getAccountName()
        };

        try (Cursor c = readableDb.rawQuery("SELECT count(*) FROM DISK_QUEUE WHERE from_autoupload = 1 AND user = ? AND state = 3", ArrayUtils2.toStrings(args))) {
            if (c != null && c.moveToFirst()) {
                return c.getInt(0);
            }

            return 0;
        }
    }

    /**
     * Counts autouploaded state-1 rows dated before the active account's last login time. The
     * account name is bound first, matching the placeholder order.
     */
    public int countStaleQueued() {
        DatabaseWrapper readableDb = openReader();
        Object args[] = new Object[]{
            account.getAccountName(),
            credentials.getActiveLastLoginTime(),
        };

        try (Cursor c = readableDb.rawQuery(
                "SELECT count(*) FROM DISK_QUEUE WHERE from_autoupload = 1 AND user = ? AND DISK_QUEUE.state = 1 AND date < ?",
                ArrayUtils2.toStrings(args))
        ) {
            if (c != null && c.moveToFirst()) {
                return c.getInt(0);
            }

            return 0;
        }
    }

    /**
     * Same as countStaleQueued, but for state 3.
     */
    public int countStaleReady() {
        DatabaseWrapper readableDb = openReader();
        Object args[] = new Object[]{
            account.getAccountName(),
            credentials.getActiveLastLoginTime(),
        };

        try (Cursor c = readableDb.rawQuery(
                "SELECT count(*) FROM DISK_QUEUE WHERE from_autoupload = 1 AND user = ? AND state = 3 AND date < ?",
                ArrayUtils2.toStrings(args))
        ) {
            if (c != null && c.moveToFirst()) {
                return c.getInt(0);
            }

            return 0;
        }
    }

    List<ImmutablePhotoMetadata> queryItems() throws RemoteException {
        // Returns handler 0's rows in states 1 and 2, in sortOrder.
        try (UploadItemCursor cursor = queryQueue()) {
            return cursor.toList();
        }
    }

    public List<UploadItem> queryAll() throws RemoteException {
        return queryList(-1);
    }

    void clearTable() {
        uploadStore.clearRows();
    }

    void notifyHandlersStop() {
        // Calls beginTransaction on every handler.
        forEachHandler(UploadDao::beginTransaction);
    }

    List<FileUploadItem> queryFolders() throws RemoteException {
        List<FileUploadItem> archiveFolders = new ArrayList<>();
        String orderBy = "dest_dir, src_name";
        // Only state-1 folder rows are read, ordered by dest_dir and then src_name.
        String whereClause = "state = ? AND is_dir = 1";
        try (QueueCursor cursor = new QueueCursor(Preconditions2.checkNotNull(openReader().query(
                "DISK_QUEUE",
                folderColumns,
                whereClause,
                ArrayUtils2.toStrings(1),
                null,
                null,
                orderBy
        )))) {
            while (cursor.moveToNext()) {
                long archiveFolderId = cursor.getId();
                String relativePath = cursor.getDestDir();
                String file = cursor.getSrcName();
                FileUploadItem item = new FileUploadItem(archiveFolderId, file, relativePath);
                if (DebugFlags.ENABLED) {
                    AppLog.debug("UploadQueue", "queryFolderListToUpload destDir ='" + relativePath + "'");
                    AppLog.debug("UploadQueue", "queryFolderListToUpload srcPath ='" + file + "'");
                }

                // Skips the "/photostream" folder itself when it sits at the empty root, so only
                // folders inside or beside it are returned.
                boolean forbidden = "/photostream".equals(file) && "".equals(relativePath);
                if (!forbidden) {
                    archiveFolders.add(item);
                }
            }
        }

        // Collections.sort is stable. Folders with equal dest_dir keep the src_name order from the
        // SQL query.
        Collections.sort(archiveFolders, itemOrder);
        return archiveFolders;
    }

    public void notifyHandlersResume() {
        // Calls endTransaction on every handler.
        forEachHandler(UploadDao::endTransaction);
    }

    public UploadItem getLastCandidate() {
        // Re-reads the remembered item through its type's handler. With no remembered key it
        // returns null without a query.
        return lastCandidate != null ? getByKey(lastCandidate) : null;
    }

    public QueueCursor queryAllRows() {
        return uploadStore.selectAll();
    }

    public int markNonAutoDone() {
        // Clears the remembered candidate before moving this table's unfinished non-autoupload
        // rows to state 3, and returns how many rows were moved.
        lastCandidate = null;

        ContentValues values = ContentValuesFactory.ofInt("state", 3);
        String[] args = ArrayUtils2.toStrings(3);
        String criteria = "state < ? AND from_autoupload = 0";
        return uploadStore.updateWhere(values, criteria, args);
    }

    public void notifyHandlersReset() {
        // Calls close on every handler.
        forEachHandler(UploadDao::close);
    }

    /**
     * Returns each distinct dest_dir among this user's state-1 rows once.
     */
    public List<String> queryDistinctPaths() {
        String[] projection = ArrayUtils2.toStrings("dest_dir");

        String selection = "state = ? AND user = ?";
        String[] selectionArgs = ArrayUtils2.toStrings(1, account.getAccountName());
        try (Cursor cursor = database.getWritableDb().queryDistinct(true, "DISK_QUEUE", projection, selection, selectionArgs, null, null, null, null)) {
            return CursorExtensionsKt.copyColumnToList(cursor, 0);
        }
    }

    /** Source folders of this user's uploaded (state 3) files. */
    public List<String> queryUploadedSrcParentsForUser() {
        String[] projection = ArrayUtils2.toStrings("src_parent");
        String[] selectionArgs = ArrayUtils2.toStrings(3, account.getAccountName());
        // The distinct query returns each source folder once, however many files it holds.
        try (Cursor cursor = openReader().queryDistinct(true, "DISK_QUEUE", projection, "state = ? AND user = ?", selectionArgs, null, null, null, null)) {
            return CursorExtensionsKt.copyColumnToList(cursor, 0);
        }
    }

    /**
     * Resets cleanup_state 1 to 0 for every user, since there is no user filter. It returns true
     * if any row changed.
     */
    public boolean resetCleanupPending() {
        String selection = "cleanup_state = 1";
        DatabaseWrapper readableDb = database.getReadableDb();
        int res = readableDb.update(
                "DISK_QUEUE_EXT",
                ContentValuesFactory.ofInt("cleanup_state", 0),
                selection,
                null
        );

        if (DebugFlags.ENABLED) {
            AppLog.verbose("UploadQueue", "markCheckingCleanupAsDefault : " + res);
        }

        return res > 0;
    }

    /**
     * Same as resetCleanupPending, but for rows with cleanup_state 4.
     */
    public boolean resetCleanupError() {
        String selection = "cleanup_state = 4";
        DatabaseWrapper readableDb = database.getReadableDb();
        int res = readableDb.update(
                "DISK_QUEUE_EXT",
                ContentValuesFactory.ofInt("cleanup_state", 0),
                selection,
                null
        );

        if (DebugFlags.ENABLED) {
            AppLog.verbose("UploadQueue", "markErrorCleanupAsDefault : " + res);
        }

        return res > 0;
    }
}
