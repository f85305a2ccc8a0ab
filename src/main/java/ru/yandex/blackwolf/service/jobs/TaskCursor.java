package ru.yandex.blackwolf.service.jobs;

import android.database.Cursor;

import ru.yandex.blackwolf.util.CursorRow;

/**
 * Rows of the "tasks" table that {@link TaskStore} queries.
 */
public class TaskCursor extends CursorRow<TaskCursor> {

    private final int typeColumn;
    private final int dateColumn;
    private final int argsColumn;
    private final int tagColumn;

    public TaskCursor(Cursor cursor) {
        super(cursor);
        typeColumn = cursor.getColumnIndex("type");
        dateColumn = cursor.getColumnIndex("date");
        argsColumn = cursor.getColumnIndex("args");
        tagColumn = cursor.getColumnIndex("tag");
    }

    /**
     * The first row as a {@link RequestRecord} holding its values, or null when there is none.
     */
    public Object readEntity() {
        if (!moveToFirst()) {
            return null;
        }
        return RecordBuilder.builder()
                .id(getInt(typeColumn))
                .time(getLong(dateColumn))
                .args(getString(argsColumn))
                .tag(getString(tagColumn))
                .build();
    }
}
