/*
 * Presents a window of another cursor, starting at offset and at most count rows long, as a cursor
 * of its own. It keeps its own position in window coordinates, and every move funnels through
 * moveToPosition, which adds the offset before moving the wrapped cursor.
 */
package ru.yandex.blackwolf.util;

import android.database.Cursor;
import android.database.CursorWrapper;

public class OffsetCursor extends CursorWrapper {
    private final int offset;
    private final int count;
    /**
     * Window-relative position; -1 means before the first row.
     */
    private int position;

    public OffsetCursor(Cursor cursor, int offset, int count) {
        super(cursor);
        this.offset = offset;
        // Clamped to the rows left after the offset: with 10 underlying rows, offset 4 and count
        // 10, the window has 6 rows.
        this.count = Math.min(count, cursor.getCount() - offset);
        this.position = -1;
    }

    @Override public int getCount() {
        return count;
    }

    @Override public int getPosition() {
        return position;
    }

    @Override public boolean isAfterLast() {
        return position >= count;
    }

    @Override public boolean isBeforeFirst() {
        return position < 0;
    }

    @Override public boolean isFirst() {
        return position == 0 && count != 0;
    }

    @Override public boolean isLast() {
        return position == count - 1 && count != 0;
    }

    @Override public boolean moveToFirst() {
        return moveToPosition(0);
    }

    @Override public boolean moveToLast() {
        return moveToPosition(count - 1);
    }

    @Override public boolean moveToNext() {
        return moveToPosition(position + 1);
    }

    @Override public boolean moveToPosition(int position) {
        // Stored even when out of range, so isBeforeFirst and isAfterLast report correctly and
        // moveToNext or moveToPrevious can step back into the window.
        this.position = position;
        if (position >= count) {
            return false;
        }
        if (position < 0) {
            return false;
        }
        // Row 0 of the window is row offset of the wrapped cursor.
        return super.moveToPosition(offset + position);
    }

    @Override public boolean moveToPrevious() {
        return moveToPosition(position - 1);
    }
}
