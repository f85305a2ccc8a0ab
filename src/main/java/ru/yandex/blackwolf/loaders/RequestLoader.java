/*
 * Loader that runs several ContentRequests one after another through the inherited query code and
 * merges their cursors into one MergedCursor. Each request overwrites the shared uri, projection,
 * selection, argument and sort fields before it queries, so the requests must run in sequence.
 */
package ru.yandex.blackwolf.loaders;

import android.content.Context;
import android.database.Cursor;

import ru.yandex.blackwolf.provider.ContentRequest;
import ru.yandex.blackwolf.provider.DiskContentProvider;
import ru.yandex.blackwolf.ui.BetterCursorLoader;
import ru.yandex.blackwolf.util.MergedCursor;

public class RequestLoader<T extends MergedCursor> extends BetterCursorLoader {
    private ContentRequest[] requests;

    public RequestLoader(Context context, ContentRequest... requests) {
        super(context);
        this.requests = requests;
    }

    public T wrapCursors(Cursor[] cursors) {
        //noinspection unchecked
        return (T) new MergedCursor(cursors);
    }

    protected void setRequests(ContentRequest... requests) {
        this.requests = requests;
    }

    public T loadAll() {
        Cursor[] cursors = new Cursor[requests.length];
        for (int i = 0; i < requests.length; i++) {
            // Stops between queries once the loader is reset; the remaining slots stay null, and
            // the cursors opened so far are closed below.
            if (isReset()) {
                break;
            }
            ContentRequest request = requests[i];
            setUri(DiskContentProvider.getUri(getContext(), request.getTable()));
            setProjection(request.getColumns());
            setSelection(request.getSelection());
            setSelectionArgs(request.getSelectionArgs());
            setSortOrder(request.getOrderBy());
            try {
                // The super call is needed: this class overrides queryCursor to call loadAll, so
                // an unqualified call would recurse.
                cursors[i] = request.wrapCursor(super.queryCursor());
            } catch (RuntimeException e) {
                // If one query fails, the cursors opened before it are closed and the exception is
                // rethrown.
                closeAll(cursors);
                throw e;
            }
        }
        if (isReset()) {
            closeAll(cursors);
            return null;
        }
        return wrapCursors(cursors);
    }

    private static void closeAll(Cursor[] cursors) {
        for (Cursor cursor : cursors) {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public Cursor queryCursor() {
        return loadAll();
    }

    @Override
    public Object loadInBackground() {
        return loadAll();
    }

    public ContentRequest[] getRequests() {
        return requests;
    }
}
