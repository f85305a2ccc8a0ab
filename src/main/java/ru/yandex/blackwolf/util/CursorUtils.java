/*
 * Helpers for cursors that may be wrapped in layers of CursorWrapper or be a MergedCursor.
 * unwrapCursor peels off the wrappers, moveCursorToPosition uses it to position either a plain
 * cursor or every part of a merged one, and a shared empty cursor plus row wrapper serve as
 * placeholders when there is no data. checkCursorPosition is a debug-only check of how far a
 * cursor's actual position is from the expected one.
 */
package ru.yandex.blackwolf.util;

import android.database.ContentObserver;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.DataSetObserver;
import android.database.MatrixCursor;
import android.os.Looper;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;

public class CursorUtils {

    /**
     * Shared placeholder with no columns and no rows. getColumnIndex answers 0 for any name
     * instead of -1, and observer registration does nothing, so the single shared instance never
     * holds on to observers.
     */
    public static final Cursor EMPTY_CURSOR = new MatrixCursor(new String[]{}, 0) {
        @Override
        public int getColumnIndex(String columnName) {
            return 0;
        }

        @Override
        public void registerContentObserver(ContentObserver observer) {

        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {

        }
    };

    /**
     * One instance, built over EMPTY_CURSOR, shared by every caller of getEmptyWrapper.
     */
    private static final CursorRow<Object> EMPTY_WRAPPER = new CursorRow<>(EMPTY_CURSOR);

    public static Cursor unwrapCursor(Cursor cursor) {
        Cursor result;
        if (cursor instanceof CursorWrapper) {
            result = unwrapCursor(((CursorWrapper) cursor).getWrappedCursor());
        } else {
            result = cursor;
        }
        return result;
    }

    /**
     * The same instance is returned for any T through an unchecked cast.
     */
    public static <T> CursorRow<T> getEmptyWrapper() {
        return (CursorRow<T>) EMPTY_WRAPPER;
    }

    /**
     * Unwraps first so a MergedCursor hidden behind wrappers is still handled per part.
     */
    public static void moveCursorToPosition(Cursor cursor, int position) {
        Cursor unwrappedCursor = unwrapCursor(cursor);
        if (unwrappedCursor instanceof MergedCursor) {
            moveCompositeToPosition((MergedCursor) unwrappedCursor, position);
        } else {
            unwrappedCursor.moveToPosition(position);
        }
    }

    /**
     * Parts before the target are parked on their last row, the part holding it on the local
     * offset, and later parts on row 0. For example, with parts of 3, 0 and 5 rows and position 4,
     * the first goes to row 2, the empty one is skipped, and the third goes to row 1.
     */
    private static void moveCompositeToPosition(MergedCursor cursor, int position) {
        int lowerBound = 0;
        int upperBound = 0;
        for (Cursor c : cursor.getCursors()) {
            int count = c.getCount();
            upperBound += count;
            if (count > 0) {
                if (position < lowerBound) {
                    moveCursorToPosition(c, 0);
                } else if (position < upperBound) {
                    moveCursorToPosition(c, position - lowerBound);
                } else {
                    moveCursorToPosition(c, count - 1);
                }
                // Only advanced for non-empty parts; an empty part adds 0 to upperBound, so the
                // bounds stay aligned either way.
                lowerBound = upperBound;
            }
        }
    }

    /**
     * Runs only in debug builds and only on the main thread, and only logs when the gap exceeds
     * 1000 rows.
     */
    public static void checkCursorPosition(Cursor cursor, int position) {
        if (DebugFlags.DEBUG && Looper.getMainLooper() == Looper.myLooper()) {
            int actualPosition = cursor.getPosition();
            int positionDiff = Math.abs(actualPosition - position);
            if (positionDiff > 1000) {
                // The exception is created only so the warning carries a stack trace; it is never
                // thrown.
                Exception e = new Exception(CursorUtils.unwrapCursor(cursor) + " getPosition() = "
                    + actualPosition + " position = " + position);
                AppLog.warning("Cursors", e);
            }
        }
    }

}
