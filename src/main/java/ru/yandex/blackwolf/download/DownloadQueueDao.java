/*
 * Stores and queries download queue rows in the SQLite table "queue", turning them into
 * DownloadQueueItem objects and back. Reads go through the helper's readable database and writes
 * go through its writable one. The constructor registers DownloadQueueSchema with the helper,
 * which supplies the create, upgrade and open hooks for this table. Many queries match a server
 * path together with everything beneath it: an exact comparison plus a LIKE on the escaped path
 * followed by "/%". Callers that group several writes can bracket them with beginTransaction,
 * setTransactionSuccessful and endTransaction, all of which act on the writable database.
 */
package ru.yandex.blackwolf.download;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;

import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import ru.yandex.blackwolf.ProgressValues;
import ru.yandex.blackwolf.sql.DatabaseWrapper;
import ru.yandex.blackwolf.sql.SqlOpenHelper;
import ru.yandex.blackwolf.sql.SqlTableHelper;
import ru.yandex.blackwolf.util.StringArrays;
import ru.yandex.util.FilePath;

@Singleton
public class DownloadQueueDao {

    /**
     * Selecting the constant 1 lets hasCompletedPath test whether a row exists without reading any
     * column data.
     */
    private static final String[] EMPTY_COLUMNS = {"1"};
    /**
     * The order here must match the sequential reads in readItem, so adding or reordering a column
     * means changing both places together.
     */
    private static final String[] QUEUE_COLUMNS = {
            "id",
            "serverPath",
            "destinationDirectory",
            "type",
            "unfinishedDownloadPath",
            "state",
            "taskId",
            "size",
            "publicKey",
    };
    private static final String[] UNFINISHED_PATH_COLUMNS = {"unfinishedDownloadPath"};
    /**
     * Both aggregates are packed into one string and read back as columns 0 and 1. SQLite's
     * total() yields 0.0 rather than NULL when no row matches.
     */
    private static final String[] PROGRESS_SUM_COLUMNS = {"total(downloadedSize) , total(size)"};
    private static final String[] PROGRESS_COLUMNS = {"downloadedSize", "size"};
    private static final String[] COUNT_COLUMNS = {"COUNT(id)"};
    private static final String[] SIZE_SUM_COLUMNS = {"SUM(size)"};
    private static final String[] MAX_TASK_ID_COLUMNS = {"MAX(taskId)"};
    /**
     * This matches the path itself or any descendant such as "path/child". The first placeholder
     * takes the raw path and the second takes the LIKE-escaped path, so "/a" matches "/a" and
     * "/a/b" but not "/ab".
     */
    private static final String SERVER_PATH_CLAUSE = "serverPath = ? OR serverPath" + SqlTableHelper.toLikeClause("?/%");

    private final SqlOpenHelper helper;

    /**
     * The schema is added to the helper as a listener so its create, upgrade and open hooks are
     * available for the queue table.
     */
    @Inject
    public DownloadQueueDao(SqlOpenHelper helper) {
        this.helper = helper;
        DownloadQueueSchema schema = new DownloadQueueSchema();
        helper.addListener(schema);
    }

    /**
     * Each parameter is bound through StringArrays.of, so FilePath and enum arguments reach SQL as
     * strings. The cursor is fully drained and closed before returning, and an empty list comes
     * back when nothing matches.
     */
    private List<DownloadQueueItem> queryItems(String where, Object... params) {
        Cursor cursor = queueTable().queryTable("queue", QUEUE_COLUMNS, where, StringArrays.of(params), null, null, null);
        List<DownloadQueueItem> items = new LinkedList<DownloadQueueItem>();
        while (cursor.moveToNext()) {
            DownloadQueueItem item = readItem(cursor);
            items.add(item);
        }
        cursor.close();
        return items;
    }

    /**
     * Columns are read by position in QUEUE_COLUMNS order. Type is decoded from the code that
     * toContentValues stores, and serverPath is wrapped as a non-null FilePath, while destination
     * and temp paths may be NULL.
     */
    private DownloadQueueItem readItem(Cursor cursor) {
        int i = 0;
        long id = cursor.getLong(i++);
        String source = cursor.getString(i++);
        String destinationDir = cursor.getString(i++);
        DownloadQueueItem.Type type = DownloadQueueItem.Type.from(cursor.getInt(i++));
        String temp = cursor.getString(i++);
        // State is stored as an ordinal, so reordering the State constants changes the meaning of
        // existing rows. A stored value outside the range of values() throws
        // ArrayIndexOutOfBoundsException.
        DownloadQueueItem.State state = DownloadQueueItem.State.values()[cursor.getInt(i++)];
        long taskId = cursor.getLong(i++);
        long total = cursor.getLong(i++);
        String publicKey = cursor.getString(i++);
        return new DownloadQueueItem(
                id, type, new FilePath(source), FilePath.fromNullable(destinationDir), FilePath.fromNullable(temp),
                state, taskId, total, publicKey
        );
    }

    /**
     * A return value of -1 means the row was not written, and that result is turned into an
     * exception so that enqueue and upsert never fail silently.
     */
    private void insertItem(DownloadQueueItem item) {
        ContentValues values = toContentValues(item);
        long inserted = db().insert("queue", 0, values);
        if (inserted == -1) {
            throw new SQLiteConstraintException("see logs above");
        }
    }

    /**
     * The id is left out so inserts get a fresh AUTOINCREMENT id. downloadedSize is also left out,
     * so it starts at its default of 0 on insert and stays unchanged when upsert updates a row.
     */
    private ContentValues toContentValues(DownloadQueueItem item) {
        ContentValues values = new ContentValues();
        values.put("serverPath", item.getSource().toString());
        values.put("destinationDirectory", FilePath.toNullableString(item.getDestination()));
        values.put("type", item.getType().code());
        // The taskId column is filled from the item's progress field, which is where enqueue
        // places the task id.
        values.put("taskId", item.getProgress());
        values.put("size", item.getTotal());
        values.put("state", item.getState().ordinal());
        values.put("unfinishedDownloadPath", FilePath.toNullableString(item.getTemp()));
        values.put("publicKey", item.getLabel());
        return values;
    }

    private DatabaseWrapper queueTable() {
        return helper.getReadableDb();
    }

    private DatabaseWrapper db() {
        return helper.getWritableDb();
    }

    /**
     * Returns the number of rows changed, which is 0 when the id is absent. Passing null clears
     * the temp path, and hasCompletedPath then treats the row as completed.
     */
    public int updateUnfinishedPath(long id, String path) {
        ContentValues values = new ContentValues();
        values.put("unfinishedDownloadPath", path);
        DatabaseWrapper table = db();
        return table.update("queue", values, "id = ?", StringArrays.of(id));
    }

    /**
     * The returned cursor holds only the unfinishedDownloadPath column, and the caller must close
     * it.
     */
    public Cursor findUnfinishedByPath(String path) {
        DatabaseWrapper table = queueTable();
        final String where = "serverPath = ? OR serverPath" + SqlTableHelper.toLikeClause("?/%") +
                " AND type = ? AND unfinishedDownloadPath IS NOT NULL";
        return table.queryTable("queue", UNFINISHED_PATH_COLUMNS, where,
                StringArrays.of(path, SqlTableHelper.escapeLike(path), DownloadQueueItem.Type.SYNC),
                null, null, null, null);
    }

    /**
     * A null destination needs IS NULL because "destinationDirectory = ?" never matches a NULL
     * column in SQL.
     */
    public List<DownloadQueueItem> findByPaths(FilePath source, FilePath destination) {
        if (destination != null) {
            return queryItems("serverPath = ? AND destinationDirectory = ?", source, destination);
        } else {
            return queryItems("serverPath = ? AND destinationDirectory IS NULL", source);
        }
    }

    /**
     * The ordering and the limit of 1 pick at most one row: the lowest type code first, then the
     * oldest id within that type. The method returns null when nothing matches, and
     * try-with-resources closes the cursor.
     */
    public DownloadQueueItem nextQueued() {
        try (Cursor cursor = queueTable().queryTable("queue", QUEUE_COLUMNS,
                "state = " + DownloadQueueItem.State.QUEUED, null, null, null,
                "type, id", "1")) {
            DownloadQueueItem result = null;
            if (cursor.moveToFirst()) {
                result = readItem(cursor);
            }
            return result;
        }
    }

    /**
     * Deletes the row with this id. Nothing happens if no such row exists.
     */
    public void removeAll(long id) {
        db().delete("queue", "id = ?", StringArrays.of(id));
    }

    /**
     * This is the only method that writes downloadedSize. It also overwrites size with the total
     * reported in the ProgressValues.
     */
    public void updateProgress(long id, ProgressValues values) {
        DatabaseWrapper table = db();
        ContentValues cv = new ContentValues(2);
        cv.put("downloadedSize", values.getLoaded());
        cv.put("size", values.getTotal());
        table.update("queue", cv, "id = ?", StringArrays.of(id));
    }

    public void deleteByType(DownloadQueueItem.Type type) {
        db().delete("queue", "type = ?", StringArrays.of(type.code()));
    }

    /**
     * The item is built without an id, so a new row is always inserted. Its taskId travels through
     * setProgress and the publicKey through setLabel. SQLiteConstraintException propagates if the
     * insert fails.
     */
    public void enqueue(DownloadQueueItem.Type type, String publicKey, FilePath source, FilePath destination,
                        long taskId, long total) {
        DownloadQueueItem item = new DownloadQueueItem(type, source, destination);
        item.setProgress(taskId);
        item.setTotal(total);
        item.setLabel(publicKey);
        insertItem(item);
    }

    /**
     * The method tries an update by id first and inserts only when no row matched. An inserted row
     * gets a new AUTOINCREMENT id, not the item's own: an item with id 5 that is absent from the
     * table updates 0 rows and is then inserted under the next free id.
     */
    public void upsert(DownloadQueueItem item) {
        ContentValues values = toContentValues(item);
        long updated = db().update("queue", values, "id = ?", StringArrays.of(item.getItemId()));
        if (updated == 0) {
            insertItem(item);
        }
    }

    /**
     * The bound arguments follow the placeholder order: the type, the exact path, then the escaped
     * path for LIKE. Returns true when at least one row was deleted.
     */
    public boolean deletePath(FilePath path) {
        DatabaseWrapper db = db();
        return db.delete("queue",
                "type = ? AND serverPath = ? OR serverPath" + SqlTableHelper.toLikeClause("?/%"),
                StringArrays.of(DownloadQueueItem.Type.SYNC, path.getPath(), SqlTableHelper.escapeLike(path.getPath()))) > 0;
    }

    /**
     * The path clause is wrapped in parentheses so that the audio exclusion applies to both the
     * exact and the descendant match. Returns true when any row was deleted.
     */
    public boolean deletePathItems(FilePath path, boolean excludeAudio) {
        DatabaseWrapper db = db();
        final String pathClause = SERVER_PATH_CLAUSE;
        final String nonAudioClause = "( " + pathClause + ")  AND type != " + DownloadQueueItem.Type.AUDIO.code();
        return db.delete("queue",
                excludeAudio ? nonAudioClause : pathClause,
                StringArrays.of(path.getPath(), SqlTableHelper.escapeLike(path.getPath()))) > 0;
    }

    /**
     * Counts rows whose recorded temp path equals the given one exactly, with the state bound as
     * an argument through StringArrays.of.
     */
    public long countUnfinished(FilePath temp) {
        DatabaseWrapper db = queueTable();
        final String where = "state = ? AND unfinishedDownloadPath = ?";
        return SqlTableHelper.countRows(db, "queue", where, StringArrays.of(DownloadQueueItem.State.QUEUED, temp.getPath()));
    }

    /**
     * Returns the temp paths of non-SYNC rows that still have one recorded. The caller must close
     * the cursor.
     */
    public Cursor queryUnfinished() {
        DatabaseWrapper db = queueTable();
        final String where = "type != ? AND unfinishedDownloadPath IS NOT NULL";
        return db.queryTable("queue", UNFINISHED_PATH_COLUMNS, where, StringArrays.of(DownloadQueueItem.Type.SYNC),
                null, null, null, null);
    }

    /**
     * The type is bound by its numeric code, the same encoding that toContentValues stores.
     */
    public Cursor queryUnfinishedByType(DownloadQueueItem.Type type) {
        DatabaseWrapper db = queueTable();
        final String where = "type = ? AND unfinishedDownloadPath IS NOT NULL";
        return db.queryTable("queue", UNFINISHED_PATH_COLUMNS, where, StringArrays.of(type.code()),
                null, null, null, null);
    }

    /**
     * Deletes every row that belongs to the task, whatever its state.
     */
    public void deleteTask(long taskId) {
        db().delete("queue", "taskId = ?", StringArrays.of(taskId));
    }

    /**
     * Only an exact path match counts, with no descendants. A row is treated as completed when it
     * has no temp path, and the limit of 1 keeps the count at 0 or 1.
     */
    public boolean hasCompletedPath(String path) {
        DatabaseWrapper db = queueTable();
        final String where = "serverPath = ? AND unfinishedDownloadPath IS NULL";
        Cursor cursor = db.queryTable("queue", EMPTY_COLUMNS, where, StringArrays.of(path),
                null, null, null, "1");
        boolean result = cursor.getCount() > 0;
        cursor.close();
        return result;
    }

    /**
     * COUNT(id) always returns one row, so the default of 0 only matters if the cursor
     * unexpectedly has no first row.
     */
    public int count() {
        DatabaseWrapper db = queueTable();
        int result = 0;
        try (Cursor cursor = db.queryTable("queue", COUNT_COLUMNS, null, null, null, null, null)) {
            if (cursor.moveToFirst()) {
                result = cursor.getInt(0);
            }
        }

        return result;
    }

    /**
     * SUM returns NULL when no row matches, and getLong reads that NULL as 0, so a path with no
     * entries yields 0.
     */
    public long sumSize(String localPath) {
        DatabaseWrapper db = queueTable();
        final String where = "serverPath = ? OR serverPath" + SqlTableHelper.toLikeClause("?/%");
        Cursor cursor = db.queryTable("queue", SIZE_SUM_COLUMNS, where, StringArrays.of(localPath, SqlTableHelper.escapeLike(localPath)),
                null, null, null);
        long result = 0;
        if (cursor.moveToFirst()) {
            result = cursor.getLong(0);
        }
        cursor.close();
        return result;
    }

    /**
     * Returns true when no queued row carries this taskId.
     */
    public boolean isTaskNotQueued(long taskId) {
        DatabaseWrapper db = queueTable();
        Cursor cursor = db.queryTable("queue", ru.yandex.blackwolf.sql.SqlFragments.COUNT_ALL_COLUMNS,
                "state = " + DownloadQueueItem.State.QUEUED + " AND taskId = ?",
                StringArrays.of(taskId), null, null, null);
        int count = 0;
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        return count == 0;
    }

    public List<DownloadQueueItem> listInactive() {
        return queryItems("state = ?", DownloadQueueItem.State.INACTIVE);
    }

    /**
     * Sums over all rows of the task. For example, rows (10, 100) and (50, 200) give
     * ProgressValues(60, 300), and a task with no rows gives (0, 0).
     */
    public ProgressValues progressForTask(long taskId) {
        DatabaseWrapper db = queueTable();
        Cursor cursor = db.queryTable("queue", PROGRESS_SUM_COLUMNS, "taskId = ?", StringArrays.of(taskId),
                null, null, null);
        long progress = 0;
        long total = 0;
        if (cursor.moveToFirst()) {
            progress = cursor.getLong(0);
            total = cursor.getLong(1);
        }
        cursor.close();
        return new ProgressValues(progress, total);
    }

    /**
     * Returns true if the path itself or any descendant has a queue row.
     */
    public boolean hasPathEntries(String path) {
        DatabaseWrapper db = queueTable();
        return SqlTableHelper.countRows(db, "queue", SERVER_PATH_CLAUSE, StringArrays.of(path, SqlTableHelper.escapeLike(path))) > 0;
    }

    /**
     * Reads one row's downloaded and total sizes, and returns (0, 0) when the id is absent.
     */
    public ProgressValues totalProgress(long id) {
        DatabaseWrapper db = queueTable();
        try (Cursor cursor = db.queryTable("queue", PROGRESS_COLUMNS, "id = ?", StringArrays.of(id),
                null, null, null)) {
            long progress = 0;
            long total = 0;
            if (cursor.moveToFirst()) {
                progress = cursor.getLong(0);
                total = cursor.getLong(1);
            }
            return new ProgressValues(progress, total);
        }
    }

    /**
     * The usual order is beginTransaction, then the writes, then setTransactionSuccessful, then
     * endTransaction in a finally block. All three methods act on the same writable database.
     */
    public void beginTransaction() {
        db().beginTransaction();
    }

    public void setTransactionSuccessful() {
        db().setTransactionSuccessful();
    }

    /**
     * Stores DONE's ordinal, which is the encoding that readItem decodes through State.values().
     */
    public void markDone(long id) {
        DatabaseWrapper db = db();
        ContentValues cv = new ContentValues(1);
        cv.put("state", DownloadQueueItem.State.DONE.ordinal());
        db.update("queue", cv, "id = ?", StringArrays.of(id));
    }

    public void endTransaction() {
        db().endTransaction();
    }

    /**
     * MAX returns NULL on an empty table and getLong reads it as 0, so callers get 0 when the
     * queue holds no rows.
     */
    public long maxTaskId() {
        DatabaseWrapper db = queueTable();
        Cursor cursor = db.queryTable("queue", MAX_TASK_ID_COLUMNS, null, null, null, null, null);
        long result = 0;
        if (cursor.moveToFirst()) {
            result = cursor.getLong(0);
        }
        cursor.close();
        return result;
    }

}
