/*
 * Wraps a cursor over the work table and exposes each row as a JobRecord. Column indexes are
 * looked up once at construction; Cursor.getColumnIndex gives -1 for a missing column.
 */
package ru.yandex.blackwolf.service.jobstore;

import android.database.Cursor;

import ru.yandex.blackwolf.util.CursorRow;

public class JobCursor extends CursorRow {

    private final int jobIdColumn;
    private final int classColumn;
    private final int requestColumn;

    public JobCursor(Cursor cursor) {
        super(cursor);
        jobIdColumn = cursor.getColumnIndex("jobId");
        classColumn = cursor.getColumnIndex("class");
        requestColumn = cursor.getColumnIndex("request");
    }

    protected JobRecord toJobRecord( ) {
        // The record reads the cursor when its getters are called, not when it is created, so it
        // reflects whichever row the cursor is on at that moment.
        return new JobRecord() {
            @Override
            public String getClassName() {
                return getString(classColumn);
            }

            @Override
            public String getRequest() {
                return getString(requestColumn);
            }
        };
    }

    @Override
    protected Object resolveItem() {
        return toJobRecord();
    }
}
