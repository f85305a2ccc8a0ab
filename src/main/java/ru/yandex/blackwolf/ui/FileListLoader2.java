/*
 * Loads a directory listing and can also find where one file sits in it. findFilePosition reruns
 * the loader's first request, narrowed to one path and using the current sort order, and turns the
 * returned row value into a zero-based index. updatePosition stores that index in currentPosition
 * once a focus file has been set.
 */
package ru.yandex.blackwolf.ui;

import android.content.Context;
import android.database.Cursor;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.loaders.ServiceLoader;
import ru.yandex.blackwolf.provider.ContentRequest;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.provider.DiskQueries;
import ru.yandex.blackwolf.util.NullSafe;
import ru.yandex.util.FilePath;

public class FileListLoader2 extends ServiceLoader<DirCursorResult> {
    protected final DiskDatabase cursorSource;
    /**
     * Stays -1 until a position is found. setCurrentPosition never writes -1, so a later failed
     * lookup keeps the last position found.
     */
    protected int currentPosition = -1;
    /**
     * Path set by setFocusFile; while it is null, updatePosition does nothing.
     */
    protected FilePath filter;

    public FileListLoader2(Context context, DiskDatabase cursorSource) {
        super(context);
        this.cursorSource = cursorSource;
    }

    protected int findFilePosition(FilePath uri, boolean isTrash) {
        // Requires at least one request. The first one supplies the base query, and its order is
        // the fallback when getSortOrder() returns null.
        final ContentRequest originalRequest = getRequests()[0];
        final ContentRequest request = DiskQueries.diskAndQueueRequest(originalRequest,
                NullSafe.firstNonNull(getSortOrder(), originalRequest.getOrderBy()), uri, isTrash,
                false);
        final Cursor cursor = cursorSource.query(request);
        try {
            int resultIndex = -1;

            if (cursor.moveToFirst()) {
                int INDEX_OF_ROWID = 0;
                // The first column of the first row is reduced by one, so a value of 5 gives index
                // 4; an empty result leaves -1.
                resultIndex = cursor.getInt(INDEX_OF_ROWID) - 1;
            }
            if (DebugFlags.DEBUG) {
                AppLog.verbose("FileListLoader",
                        "findFilePosition(" + uri + ") = " + resultIndex);
            }
            return resultIndex;
        } finally {
            // Closed in finally so that the cursor is released even if reading it throws.
            cursor.close();
        }
    }

    protected void setCurrentPosition(int i) {
        if (i != -1) {
            currentPosition = i;
        }
    }

    public void setFocusFile(FilePath filePath) {
        filter = filePath;
    }

    /**
     * Does nothing until a path is set through setFocusFile.
     */
    protected void updatePosition() {
        if (filter != null) {
            // Lookups here always pass isTrash as false.
            setCurrentPosition(findFilePosition(filter, false));
        }
    }

    public void clearFilter() {
        filter = null;
    }
}
