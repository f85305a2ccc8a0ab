/*
 * Reads and writes moments and their items in suffixed SQLite tables, and keeps the photoslice tag
 * and update time in SharedPreferences. The TableSyncHelper chooses the table for each call: the
 * suffixed (working) table for most writes, and the ready table for many reads and counts. The
 * constructor registers MomentsSchema with callbacks into this store, so migration can ask whether
 * a tag exists and which suffix is ready. onBegin, onCommit and onEnd forward an outside
 * transaction to the same writer that every write here uses, so grouped writes commit or roll back
 * together. RECENTLY_UPLOADED rows use a timestamp sort key as syncId and are copied, deduplicated
 * and pruned by time.
 */
package ru.yandex.blackwolf.photoslice;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;

import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

import ru.yandex.blackwolf.DiskFileItem;
import ru.yandex.blackwolf.provider.DiskItemCursor;
import ru.yandex.blackwolf.remote.RemoteState;
import ru.yandex.blackwolf.sql.DatabaseWrapper;
import ru.yandex.blackwolf.sql.SqlFragments;
import ru.yandex.blackwolf.sql.SqlOpenHelper;
import ru.yandex.blackwolf.sql.SqlTableHelper;
import ru.yandex.blackwolf.sql.TableSuffix;
import ru.yandex.blackwolf.sql.TableSyncHelper;
import ru.yandex.blackwolf.sql.TableSyncSuffixes;
import ru.yandex.blackwolf.util.ArrayUtils2;
import ru.yandex.blackwolf.util.transaction.TransactionListener;
import ru.yandex.blackwolf.util.sqlite.TransactionalDatabase;
import ru.yandex.util.FilePath;

@Singleton
public class MomentsStore implements TransactionListener {
    /**
     * Only these four place columns are read by getMoment.
     */
    private static final String[] PLACE_TABLES = new String[]{"places_ru", "places_en", "places_tr", "places_uk"};
    /**
     * The first entry, "en", is the fallback locale.
     */
    private static final List<String> LOCALE_SUFFIXES = Arrays.asList("en", "ru", "tr", "uk");
    private final SqlOpenHelper database;
    private final SharedPreferences prefs;
    private final TableSyncSuffixes syncSuffixes;
    /**
     * Rebuilt by resetDatabase, so the field is not final.
     */
    private TableSyncHelper dbTables;

    @Inject
    public MomentsStore(SqlOpenHelper database, SharedPreferences prefs) {
        this.database = database;
        this.prefs = prefs;
        // Suffix state is stored in prefs under "MomentsDatabase", and hasUpdateTime is handed to
        // TableSyncSuffixes.
        this.syncSuffixes = new TableSyncSuffixes(prefs, "MomentsDatabase", this::hasUpdateTime);
        // The schema callbacks read tag and suffix state through this store, so they see the
        // current preferences whenever migration runs.
        database.addListener(new MomentsSchema(this::hasTag, this.syncSuffixes::getReadyTableSuffix));
        initTables(database);
    }

    private Boolean hasRow(String condition, String[] args) {
        // Queries with an empty column list and a limit of "1", since only the existence of a row
        // matters.
        Cursor cursor = readDb().queryTable(
            dbTables.getSuffixedTable("MOMENT_ITEMS"),
            ArrayUtils2.toStrings(), condition, args,
            null, null, null, "1");
        try {
            // Closes the cursor both after success and on failure, keeping any failure from close
            // as a suppressed exception.
            Boolean exists = cursor.moveToFirst();
            if (cursor != null) {
                cursor.close();
            }
            return exists;
        } catch (Throwable e) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Throwable e1) {
                    e.addSuppressed(e1);
                }
            }
            throw e;
        }
    }

    private static String formatSortKey(long timestamp) {
        // Gives "0_" and the timestamp zero-padded to 19 digits, e.g. 1500 gives
        // "0_0000000000000001500". For non-negative times, string order then equals time order.
        return String.format(Locale.ENGLISH, "0_%019d", timestamp);
    }

    private static String toEtag(Integer size) {
        // Builds the ETAG condition for one batch, with as many placeholders as the batch has
        // keys.
        return "ETAG"+SqlFragments.valuePlaceholders(size);
    }

    private AlbumSummaryCursor queryPage(String tableName, int offset) {
        // In SQLite a LIMIT of -1 means no limit, so this returns every row after skipping offset
        // rows, newest syncId first.
        Cursor cursor = readDb().rawQuery("SELECT * FROM " + tableName + " ORDER BY syncId DESC LIMIT -1 OFFSET ?", ArrayUtils2.toStrings(offset));
        return new AlbumSummaryCursor(cursor);
    }

    private void insertMomentItem(String tableName, String momentId, AlbumCaption caption) {
        ContentValues values = new ContentValues();
        values.put("momentId", momentId);
        values.put("syncId", caption.getSyncId());
        // The path is split into PARENT and NAME, the pair on which items join DISK and the
        // triggers match.
        FilePath path = FilePath.parse(caption.getPath());
        values.put("PARENT", path.getParentPath());
        values.put("NAME", path.getName());
        insertOrThrow(tableName, values);
    }

    private void initTables(SqlOpenHelper helper) {
        this.dbTables = new TableSyncHelper(helper, syncSuffixes);
        this.dbTables.addTable("MOMENT_TO_MOMENT_ITEM");
        this.dbTables.addTable("MOMENTS");
    }

    private static void clearTable(TransactionalDatabase db, String tableName) {
        db.delete(tableName, null, null);
    }

    private void insertRecentlyUploaded(TransactionalDatabase db, String tableName, FilePath path, long timestamp) {
        // The NOT EXISTS check skips the insert whenever the table already has any row for this
        // path, whatever its moment.
        String insertSql = "INSERT INTO " + tableName + " (" +
            SqlFragments.joinColumns("momentId", "syncId", "PARENT", "NAME") +
            ") SELECT " +
            SqlFragments.joinColumns("?", "?", "?", "?") +
            " WHERE NOT EXISTS (SELECT 1 FROM " + tableName + " WHERE PARENT = ? AND NAME = ? LIMIT 1)";
        
        // The first four arguments fill the inserted row, and the last two repeat the path for the
        // NOT EXISTS check.
        db.execSql(insertSql, new Object[] {
            "RECENTLY_UPLOADED",
            formatSortKey(timestamp),
            path.getParentPath(),
            path.getName(),
            path.getParentPath(),
            path.getName()
        });
    }

    private void insertOrThrow(String tableName, ContentValues values) {
        TransactionalDatabase db = writer();
        // The insert reports failure with a negative row id, which becomes an exception.
        if (db.insert(tableName, 0, values) < 0) {
            throw new SQLException("error");
        }
    }

    public static String normalizeSuffix(String suffix) {
        // Any value not in the list, null included, becomes "en"; for example "de" gives "en".
        if (!LOCALE_SUFFIXES.contains(suffix)) {
            suffix = LOCALE_SUFFIXES.get(0);
        }
        return suffix;
    }

    private int countItems(String momentId) {
        // Counts the working table's rows for this moment; the long result is cast to int.
        return (int) SqlTableHelper.countRows(readDb(), dbTables.getSuffixedTable("MOMENT_TO_MOMENT_ITEM"), "momentId = ?", ArrayUtils2.toStrings(momentId));
    }

    private String buildOrphanDeleteSql() {
        String tableName = dbTables.getSuffixedTable("MOMENT_TO_MOMENT_ITEM");
        // Ends on the NOT EXISTS clause, so callers may add further conditions with AND.
        return "DELETE FROM " + tableName +
            " WHERE NOT EXISTS (SELECT * FROM DISK WHERE " + 
            tableName + ".PARENT = DISK.PARENT AND " + 
            tableName + ".NAME = DISK.NAME" + ")";
    }

    private DatabaseWrapper readDb() {
        return dbTables.getWritable();
    }

    private TransactionalDatabase writer() {
        return dbTables.getSyncedDb();
    }

    private Boolean hasTag() {
        // Schema migration uses this to choose between marking rows inited and clearing them.
        return getPhotosliceTag() != null;
    }

    public int deleteRecentlyUploadedBefore(boolean isReadonly, long before) {
        // isReadonly chooses the table through tableNameFor.
        String tableName = dbTables.tableNameFor("MOMENT_TO_MOMENT_ITEM", isReadonly);
        String whereClause = "momentId = " + SqlFragments.sqlLiteral("RECENTLY_UPLOADED") +
            " AND syncId < " + SqlFragments.sqlLiteral(formatSortKey(before));
        return writer().delete(tableName, whereClause, null);
    }

    public List<DiskFileItem> findItems(Set<String> keys) {
        // Reads the ready view, so only items whose file still has a DISK row can match.
        String suffix = dbTables.getReadyTableName("MOMENT_ITEMS");
        String selection = "ETAG" + SqlFragments.inListValues(keys);
        List<DiskFileItem> items;
        Cursor cursor = readDb().query(suffix, null, selection, null, null, null, null);
        try {
            items = new DiskItemCursor(cursor).toList();
            if (cursor != null) {
                cursor.close();
            }
            return items;
        } catch (Throwable th) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Throwable th2) {
                    th.addSuppressed(th2);
                }
            }
            throw th;
        }
    }

    public AlbumSummaryCursor getUninitedMoments() {
        // The cursor stays open and belongs to the caller; markInited takes a moment out of this
        // result.
        Cursor cursor = readDb().rawQuery("SELECT * FROM " +
            dbTables.getSuffixedTable("MOMENTS") +
            " WHERE is_inited = 0 ORDER BY syncId DESC", null);
        return new AlbumSummaryCursor(cursor);
    }

    public AlbumSummaryCursor getMomentsPage(int offset) {
        return queryPage(dbTables.getSuffixedTable("MOMENTS"), offset);
    }

    public AlbumSummaryCursor getMoment(String momentId) {
        String suffix = dbTables.getSuffixedTable("MOMENTS");
        // Only the place columns are returned.
        String[] columns = PLACE_TABLES;
        String whereClause = "syncId = ?";
        Cursor cursor = readDb().query(suffix, columns, whereClause, ArrayUtils2.toStrings(momentId), null, null, null);
        return new AlbumSummaryCursor(cursor);
    }

    void insertMoment(ContentValues values) {
        String tableName = dbTables.getSuffixedTable("MOMENTS");
        insertOrThrow(tableName, values);
    }

    public void updateItemCounts(Iterable<String> momentIds) {
        // One ContentValues is reused, and each put replaces the previous count.
        ContentValues values = new ContentValues(1);
        for (String momentId : momentIds) {
            // Recounts from the item table rather than adjusting the stored value.
            values.put("itemsCount", countItems(momentId));
            updateMoment(momentId, values);
        }
    }

    public void updateMoment(String momentId, ContentValues values) {
        writer().update(dbTables.getSuffixedTable("MOMENTS"), values, "syncId = ?", ArrayUtils2.toStrings(momentId));
    }

    public void deleteItems(String tableName, String momentId) {
        // The first argument matches momentId and the second matches syncId.
        writer().delete(dbTables.getSuffixedTable("MOMENT_TO_MOMENT_ITEM"), "momentId = ? AND syncId = ?", ArrayUtils2.toStrings(tableName, momentId));
    }

    public void insertItem(String momentId, AlbumCaption memory) {
        insertMomentItem(dbTables.getSuffixedTable("MOMENT_TO_MOMENT_ITEM"), momentId, memory);
    }

    public void saveTag(RemoteState str) {
        SharedPreferences.Editor editor = prefs.edit();
        // A null state removes both keys, and getPhotosliceTag then returns null.
        if (str != null) {
            editor
                .putString("photosliceTag.id", str.getId())
                .putString("photosliceTag.revision", str.getRevision());
        } else {
            editor.remove("photosliceTag.id").remove("photosliceTag.revision");
        }
        // apply changes memory at once and writes to disk in the background.
        editor.apply();
    }

    public void insertRecentlyUploadedItems(FilePath path, long timestamp) {
        TransactionalDatabase button = writer();
        button.beginTransaction();
        try {
            // The set holds the ready and working names once each, so when both name the same
            // table the item is inserted only once.
            for (String suffix : Sets.newHashSet(
                dbTables.getReadyTableName("MOMENT_TO_MOMENT_ITEM"),
                dbTables.getSuffixedTable("MOMENT_TO_MOMENT_ITEM"))) {
                insertRecentlyUploaded(button, suffix, path, timestamp);
            }
            // Both inserts commit together or not at all.
            button.setTransactionSuccessful();
        } finally {
            button.endTransaction();
        }
    }

    public boolean anyExists(List<String> items) {
        // Returns whether any batch of keys finds a row in the working view.
        return SqlTableHelper.runInBatches(items, this::hasRow, MomentsStore::toEtag, ArrayList::new);
    }

    public void deleteMoment(String momentId) {
        // Removes only the moment row; its items stay in place.
        writer().delete(dbTables.getSuffixedTable("MOMENTS"), "syncId = ?", ArrayUtils2.toStrings(momentId));
    }

    public boolean hasMoments() {
        // Only moments with at least one item count, read from the ready table.
        Cursor cursor = readDb().query(
            dbTables.getReadyTableName("MOMENTS"),
            ArrayUtils2.toStrings(),
            "itemsCount > 0", null, null, null, null);
        try {
            boolean exists = cursor.moveToFirst();
            if (cursor != null) {
                cursor.close();
            }
            return exists;
        } catch (Throwable th) {
            // Try to close the cursor if an exception occurs
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Throwable th2) {
                    // Add suppressed exception if closing the cursor also throws an exception
                    th.addSuppressed(th2);
                }
            }
            throw th;
        }
    }

    public void deleteMomentItems(String momentId) {
        // Removes this moment's items whose file has no DISK row, and the delete trigger lowers
        // the moment's itemsCount for each.
        writer().execSql(buildOrphanDeleteSql() + " AND momentId = ?", new Object[]{momentId});
    }

    boolean hasOrphanItems() {
        // True when a non-recent item in the ready view points at a moment that is missing or has
        // no items.
        String query = "SELECT COUNT(*) FROM (SELECT * FROM " + dbTables.getReadyTableName("MOMENT_ITEMS") + " WHERE momentId != " +
            SqlFragments.sqlLiteral("RECENTLY_UPLOADED") +
            " AND NOT EXISTS (SELECT 1 FROM " + dbTables.getReadyTableName("MOMENTS") +
            " WHERE itemsCount > 0 AND syncId = momentId))";
        return SqlTableHelper.countQuery(readDb(), query, null) > 0L;
    }

    @Override
    public void onBegin() {
        // onBegin, onCommit and onEnd must be called in that order around the grouped writes.
        writer().beginTransaction();
    }

    public void markInited(String momentId) {
        // A moment marked here is left out of getUninitedMoments.
        writer().execSql("UPDATE " + dbTables.getSuffixedTable("MOMENTS") + " SET is_inited = 1 WHERE syncId = ?", new Object[]{momentId});
    }

    @Override
    public void onCommit() {
        writer().setTransactionSuccessful();
    }

    @Override
    public void onEnd() {
        writer().endTransaction();
    }

    public RemoteState getPhotosliceTag() {
        String id = prefs.getString("photosliceTag.id", null);
        if (id != null) {
            // The revision may be null if only the id was stored.
            return RemoteState.TagFactory.create(id, prefs.getString("photosliceTag.revision", null));
        }
        return null;
    }

    public void deleteOrphans() {
        // Applies to all moments; each removed item lowers its moment's count through the trigger.
        writer().execSql(buildOrphanDeleteSql());
    }

    public int countMoments() {
        // Both counts read the ready tables, not the working ones.
        return (int) SqlTableHelper.countRows(readDb(), dbTables.getReadyTableName("MOMENTS"), null, null);
    }

    public int countMomentItems() {
        return (int) SqlTableHelper.countRows(readDb(), dbTables.getReadyTableName("MOMENT_TO_MOMENT_ITEM"), null, null);
    }

    public void resetDatabase() {
        TransactionalDatabase db = this.writer();
        db.beginTransaction();
        try {
            // Every suffixed table is emptied inside one transaction.
            this.dbTables.forEachSuffix((suffix) -> MomentsStore.clearTable(db, suffix));
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // The suffixes are reset after the delete commits, and a new helper is then built over the
        // reset state.
        this.syncSuffixes.reset();
        this.initTables(this.database);
    }

    public void openTables() {
        dbTables.sync();
    }

    public void closeTables() {
        dbTables.syncAll();
    }

    public void refreshTables() {
        dbTables.commit();
    }

    public void dropTables() {
        dbTables.markDirty();
    }

    public TableSyncSuffixes getSyncSuffixes() {
        return syncSuffixes;
    }

    public TableSyncHelper getTables() {
        return dbTables;
    }

    public void migrateRecentlyUploaded() {
        String src = this.dbTables.getReadyTableName("MOMENT_TO_MOMENT_ITEM");
        String tgt = this.dbTables.getSuffixedTable("MOMENT_TO_MOMENT_ITEM");
        // When ready and working name the same table there is nothing to copy.
        if (src.equals(tgt)) {
            return;
        }
        // Copies RECENTLY_UPLOADED rows from the ready table to the working one, skipping any path
        // the working table already has.
        this.writer().execSql("INSERT OR REPLACE INTO "+tgt+" SELECT * FROM "+src+" r WHERE momentId = "+SqlFragments.sqlLiteral("RECENTLY_UPLOADED")+" AND NOT EXISTS (SELECT 1 FROM "+tgt+" WHERE PARENT = r.PARENT AND NAME = r.NAME LIMIT 1)");
    }

    public int deleteUploadedDuplicates() {
        // Uses the syncing suffix directly rather than going through dbTables.
        TableSuffix suffix = this.syncSuffixes.getSyncingTableSuffix();
        String recentlyUploadedTable = suffix.getTableName("MOMENT_TO_MOMENT_ITEM");
        String diskTable = suffix.getTableName("MOMENT_ITEMS");
        TransactionalDatabase writer = this.writer();
        // A RECENTLY_UPLOADED row is deleted once its path appears in the view under a real
        // moment; returns how many were removed.
        return writer.delete(recentlyUploadedTable, "momentId = " + SqlFragments.sqlLiteral("RECENTLY_UPLOADED") + " AND EXISTS (SELECT 1 FROM " + diskTable + " WHERE PARENT = " + recentlyUploadedTable + ".PARENT AND NAME = " + recentlyUploadedTable + ".NAME AND " + "momentId" + " != " + SqlFragments.sqlLiteral("RECENTLY_UPLOADED") + " LIMIT 1)", null);
    }

    public boolean hasUpdateTime() {
        // Only the presence of the key counts; its value is never read here.
        return this.prefs.contains("photoslice_update_time");
    }
}
