/*
 * Reads and writes the tasks table of pending command requests, where each row holds a type, date,
 * args and tag. JobCommandScheduler takes rows in date order through queryEarliest and deletes
 * them by tag. Each returned TaskCursor wraps a live cursor that the caller must close.
 */
package ru.yandex.blackwolf.service.jobs;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteDatabase;

import javax.inject.Inject;
import javax.inject.Singleton;

import ru.yandex.blackwolf.sql.DatabaseWrapper;
import ru.yandex.blackwolf.sql.SqlOpenHelper;
import ru.yandex.blackwolf.util.ArrayUtils2;

@Singleton
public class TaskStore {
    private final SqlOpenHelper database;

    @Inject
    public TaskStore(SqlOpenHelper database) {
        this.database = database;
    }

    /**
     * Reads the first column of the first matching row as a long, or returns 0 when no row has the
     * tag; try-with-resources closes the cursor.
     */
    public long getDateByTag(String tag) {
        DatabaseWrapper database = this.database.getWritableDb();
        try (Cursor cx = new CursorWrapper(database.queryTable(
                "tasks",
                ArrayUtils2.toStrings(new String[]{}),
                "tag = ?", ArrayUtils2.toStrings(new String[]{tag}),
                null, null, null, "1"))) {
            return cx.moveToFirst() ? cx.getLong(0) : 0;
        }
    }

    /**
     * Returns all tasks sorted by date ascending, earliest first.
     */
    public TaskCursor queryAll() {
        final Cursor cx = database.getWritableDb().queryTable(
                "tasks", null, null, null, null, null, "date");
        return new TaskCursor(cx);
    }

    public void insert(RequestRecord record) {
        ContentValues v = new ContentValues(4);
        v.put("type", record.getType());
        v.put("date", record.getDate());
        v.put("args", record.getArgs());
        v.put("tag", record.getTag());

        DatabaseWrapper db = database.getReadableDb();
        // With CONFLICT_REPLACE, a row that violates a table constraint replaces the existing row
        // instead of failing.
        db.insert("tasks", SQLiteDatabase.CONFLICT_REPLACE, v);
    }

    /**
     * Date order with limit 1 returns at most the single earliest task; an empty table gives an
     * empty cursor.
     */
    public TaskCursor queryEarliest() {
        final Cursor cx = database.getWritableDb().queryTable(
                "tasks",
                null,
                null, null,
                null, null,
                "date",
                "1"
        );
        return new TaskCursor(cx);
    }

    /**
     * Returns true when at least one row with the tag was deleted, and false when none matched.
     */
    public boolean deleteByTag(String tag) {
        DatabaseWrapper db = database.getReadableDb();
        int deleted = db.delete("tasks",
                "tag = ?",
                ArrayUtils2.toStrings(new String[]{tag})
        );
        return deleted > 0;
    }
}
