/*
 * Viewer loader that pages file items out of the main disk database, which it takes from the
 * application's main component at construction. Each background load runs the base class load
 * inside a begin/end pair on that database. loadRange, queryPosition and queryCount answer the
 * base class with a page of wrapped rows, a zero-based position and a total count.
 */
package ru.yandex.blackwolf.viewer;

import android.content.Context;
import android.database.Cursor;

import java.util.List;

import ru.yandex.blackwolf.DiskApplication;
import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.provider.ContentRequest;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.util.CursorRow;

public class ItemListLoader<I extends FileItem> extends ViewerLoader<I> {
    private final DiskDatabase store;

    public ItemListLoader(
            Context context,
            EventRegistrar contentSource,
            ContentRequest primaryRequest,
            ContentRequest secondaryRequest,
            String id) {
        super(context, primaryRequest, secondaryRequest, contentSource, id);
        DiskApplication app = DiskApplication.getApplication(context);
        store = app.getMainComponent().getDiskDatabase();
    }

    public List<I> loadItems() {
        try {
            store.begin();
            // end runs in the finally, so the bracket closes even when the base load throws.
            return super.loadInBackground();
        } finally {
            store.end();
        }
    }

    @Override
    protected List<I> loadRange(int length, int offset) {
        return ((CursorRow) primaryRequest.wrapCursor(store.queryPage(primaryRequest, length, offset))).toList();
    }

    @Override
    protected int queryPosition() {
        int result = 0;
        Cursor cursor = store.query(secondaryRequest);
        if (cursor.moveToFirst()) {
            // The first column of the first row is read as a one-based value and shifted to
            // zero-based, so 5 becomes 4; an empty result leaves 0.
            result = cursor.getInt(0) - 1;
        }
        cursor.close();

        return result;
    }

    @Override
    protected int queryCount() {
        return (int) store.countRequest(primaryRequest);
    }

    @Override
    public List<I> loadInBackground() {
        return loadItems();
    }
}
