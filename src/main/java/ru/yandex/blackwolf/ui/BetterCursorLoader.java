package ru.yandex.blackwolf.ui;

import android.content.Context;
import android.database.Cursor;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.loaders.QueryLoader;
import ru.yandex.blackwolf.util.CursorUtils;

public class BetterCursorLoader<T extends Cursor> extends QueryLoader {
    /**
     * FIELD_TYPE_NULL is 0, so by default the window moves to the first row.
     */
    private int windowSize = Cursor.FIELD_TYPE_NULL;

    public BetterCursorLoader(Context context) {
        super(context);
    }

    public void setWindowSize(int windowSize) {
        this.windowSize = windowSize;
    }

    @Override
    protected Object onLoadInBackground() {
        return loadCursorWindow();
    }

    @Override
    protected void onStopLoading() {
    }

    /**
     * Loads the cursor and moves its window to the windowSize position.
     *
     * @return the loaded cursor, or null if nothing was loaded or the window could not be moved
     */
    protected final T loadCursorWindow() {
        T cursor = (T) super.onLoadInBackground();
        if (cursor == null) {
            return null;
        }
        try {
            // Moving the window here fills it on the background thread. If it cannot be moved,
            // the cursor is closed here and null is returned.
            CursorUtils.moveCursorToPosition(cursor, windowSize);
            return cursor;
        } catch (IllegalStateException e) {
            AppLog.warning("BetterCursorLoader", "cannot move window");
            cursor.close();
        }
        return null;
    }
}
