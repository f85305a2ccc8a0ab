/*
 * Singleton store over the preview table. It queries rows through PreviewCacheCursor and deletes
 * or resets them in bulk. It rebuilds the table through a PreviewsDatabaseSchema registered with
 * the database at construction. It also forwards TransactionListener callbacks to the database
 * wrapper's transaction calls.
 */
package ru.yandex.blackwolf.asyncbitmap;

import android.content.ContentValues;
import android.database.Cursor;

import javax.inject.Inject;
import javax.inject.Singleton;

import ru.yandex.blackwolf.photoslice.MomentsStore;
import ru.yandex.blackwolf.sql.DatabaseWrapper;
import ru.yandex.blackwolf.sql.SqlOpenHelper;
import ru.yandex.blackwolf.sql.TableSyncHelper;
import ru.yandex.blackwolf.util.transaction.TransactionListener;

@Singleton
public class PreviewCacheStore implements TransactionListener {
    private final SqlOpenHelper database;
    private final TableSyncHelper previewsTable;
    private final PreviewsDatabaseSchema previewsObserver;

    @Inject
    public PreviewCacheStore(MomentsStore previewsStore, SqlOpenHelper database) {
        this.database = database;
        this.previewsTable = previewsStore.getTables();
        this.previewsObserver = new PreviewsDatabaseSchema();
        // Registered in the constructor, so every instance adds its own schema listener to the
        // shared helper.
        database.addListener(previewsObserver);
    }

    public PreviewCacheCursor queryPreview(String table, String selection) {
        // Same query as queryPreviews but with no ordering, so row order is whatever the database
        // returns.
        return queryPreviews(table, selection, null);
    }

    public PreviewCacheCursor queryPreviews(String table, String selection, String orderBy) {
        DatabaseWrapper db = readableDatabase();
        Cursor cursor = db.queryTable(table,
                null,
                selection,
                null,
                null,
                null,
                orderBy,
                null);
        return new PreviewCacheCursor(cursor);
    }

    public void clearPreviews() {
        database.getReadableDb().delete("PreviewsDatabaseTable", null, null);
    }

    public void markNotLoaded() {
        // Initial capacity of one, since only the state column is written.
        ContentValues values = new ContentValues(1);
        values.put("state",
                PreviewCacheRecord.State.NOT_LOADED.getCode());
        DatabaseWrapper db = writableDatabase();
        db.update("PreviewsDatabaseTable",
                values, null, null);
    }

    public void rebuildTable() {
        // Delegates to the schema object that the constructor registered.
        previewsObserver.rebuildTable(database.getReadableDb());
    }

    @Override
    public void onBegin() {
        // Together the three hooks map one TransactionListener transaction onto the wrapper:
        // begin, mark successful, end, in that order.
        writableDatabase().beginTransaction();
    }

    @Override
    public void onCommit() {
        writableDatabase().setTransactionSuccessful();
    }

    @Override
    public void onEnd() {
        writableDatabase().endTransaction();
    }

    DatabaseWrapper readableDatabase() {
        return database.getWritableDb();
    }

    DatabaseWrapper writableDatabase() {
        return database.getReadableDb();
    }
}
