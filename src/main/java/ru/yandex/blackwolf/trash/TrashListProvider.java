/*
 * Queries the trash view of the database and creates that view when the database is created. The
 * view drops trash rows whose path has a row in the operations table, and rows whose onlyForSync
 * flag is not 0. Results are sorted with directories first, then by newest deletion. The
 * constructor registers the provider as an open-helper callback on the trash database, so that
 * onCreate runs for it.
 */
package ru.yandex.blackwolf.trash;

import android.text.TextUtils;

import javax.inject.Inject;
import javax.inject.Singleton;

import ru.yandex.blackwolf.operation.OperationsDatabase;
import ru.yandex.blackwolf.sql.DatabaseWrapper;
import ru.yandex.blackwolf.sql.SqlOpenHelper;
import ru.yandex.blackwolf.sql.SqlTableHelper;

@Singleton
public class TrashListProvider implements SqlOpenHelper.OpenHelperCallback {
    private final TrashDatabase databaseHelper;
    /**
     * A selection on displayNameToLower built by toLikeClause, with a placeholder bound to the
     * search text.
     */
    private static final String NAME_FILTER = ("displayNameToLower" + SqlTableHelper.toLikeClause("%?%"));
    private OperationsDatabase operationsDatabase;

    @Inject
    public TrashListProvider(TrashDatabase db, TrashRepository s, OperationsDatabase od) {
        this.databaseHelper = db;
        this.operationsDatabase = od;
        db.addListener(this);
    }

    private TrashCursor queryTrash(String selection, String[] val) {
        DatabaseWrapper db = this.databaseHelper.getWritableDb();
        // The sort "dir DESC, deleted DESC" puts rows with dir = 1 before files, and the most
        // recent deletions first within each group.
        return new TrashCursor(db.queryTable("VIEW_TRASH", null, selection, val, null, null, "dir DESC, deleted DESC"));
    }

    // While a clear-trash operation is pending the trash is shown as empty
    public TrashCursor getTrashCursor(String text) {
        boolean clear = this.operationsDatabase.hasClearOperations();
        // With no pending clear and text "doc", filter is false, so NAME_FILTER and {"doc"} are
        // used. With empty text, both are null and every visible row is returned.
        boolean filter = clear || TextUtils.isEmpty(text);
        String query = filter ? null : NAME_FILTER;
        String[] val = filter ? null : new String[]{text};
        return clear ? TrashCursor.EMPTY : queryTrash(query, val);
    }

    @Override
    public void onCreate(DatabaseWrapper db) {
        db.execSQL("CREATE VIEW VIEW_TRASH AS SELECT t.rowid AS _id, t.* FROM TRASH t LEFT JOIN OPERATIONS o ON t.path = o.path WHERE o.path IS NULL AND t.onlyForSync = 0");
    }

    @Override
    public void onUpgrade(DatabaseWrapper db, int i, int newVersion) {
    }

    @Override
    public void onOpen(DatabaseWrapper db) {
    }
}
