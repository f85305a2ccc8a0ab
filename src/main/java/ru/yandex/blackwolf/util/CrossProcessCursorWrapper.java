/*
 * Cursor wrapper that searches its chain of wrapped cursors for a CrossProcessCursor when it is
 * built. It uses that cursor's current window to refuse moves to rows the window does not hold.
 * Every movement method is final and routes through moveToPosition, so the window check and the
 * exception logging apply to each move. If no CrossProcessCursor is found, or it has no window, a
 * move succeeds whenever the underlying move does.
 */
package ru.yandex.blackwolf.util;

import android.database.CrossProcessCursor;
import android.database.Cursor;
import android.database.CursorWindow;
import android.database.CursorWrapper;

import ru.yandex.blackwolf.AppLog;

public class CrossProcessCursorWrapper extends CursorWrapper {
    private final CrossProcessCursor crossProcessCursor;

    public CrossProcessCursorWrapper(Cursor cursor) {
        super(cursor);
        // The search starts at this wrapper and descends through getWrappedCursor, so a
        // CrossProcessCursor nested under several wrappers is still found. The result is fixed for
        // the wrapper's lifetime.
        crossProcessCursor = findCrossProcessCursor(this);
    }

    /**
     * Recursive walk down nested CursorWrappers. It returns the first CrossProcessCursor met, or
     * null when it reaches a cursor that is neither kind.
     */
    private static CrossProcessCursor findCrossProcessCursor(Cursor cursor) {
        if (cursor instanceof CrossProcessCursor) {
            return (CrossProcessCursor) cursor;
        } else if (cursor instanceof CursorWrapper) {
            return findCrossProcessCursor(((CursorWrapper) cursor).getWrappedCursor());
        } else {
            return null;
        }
    }

    /**
     * Null when no CrossProcessCursor was found or it currently has no window. Callers then skip
     * the window check.
     */
    private CursorWindow getWindow() {
        return crossProcessCursor != null ? crossProcessCursor.getWindow() : null;
    }

    @Override
    public final int getPosition() {
        return super.getPosition();
    }

    @Override
    public final boolean move(int offset) {
        // Relative moves are converted to absolute positions so they share the checks in
        // moveToPosition.
        return moveToPosition(getPosition() + offset);
    }

    @Override
    public final boolean moveToFirst() {
        return moveToPosition(0);
    }

    @Override
    public final boolean moveToLast() {
        // With an empty cursor this asks for position -1.
        return moveToPosition(getCount() - 1);
    }

    @Override
    public final boolean moveToNext() {
        return moveToPosition(getPosition() + 1);
    }

    @Override
    public final boolean moveToPosition(int position) {
        try {
            // An IllegalStateException from this check or from the move below is logged, and the
            // method returns false instead of throwing.
            CursorUtils.checkCursorPosition(this, position);
            boolean result = super.moveToPosition(position);
            if (result) {
                // Positions beyond the rows held by the current window are reported as unavailable
                CursorWindow cursorWindow = getWindow();
                if (cursorWindow != null) {
                    // The window covers start to start + numRows - 1. For a window starting at 100
                    // with 50 rows, position 149 is accepted and 150 returns false even though the
                    // underlying move succeeded.
                    result = position < cursorWindow.getStartPosition() + cursorWindow.getNumRows();
                }
            }

            return result;
        } catch (IllegalStateException exc) {
            AppLog.e("Cursor", exc.getMessage(), exc);
            return false;
        }
    }

    @Override
    public final boolean moveToPrevious() {
        return moveToPosition(getPosition() - 1);
    }
}
