/*
 * MergeCursor that also keeps the array of source cursors it was built from; getCursors returns
 * that same array reference.
 */
package ru.yandex.blackwolf.util;

import android.database.Cursor;
import android.database.MergeCursor;

public class MergedCursor extends MergeCursor {
    private final Cursor[] cursors;

    public MergedCursor(Cursor[] cursors) {
        super(cursors);
        this.cursors = cursors;
    }

    public Cursor[] getCursors() {
        return cursors;
    }
}
