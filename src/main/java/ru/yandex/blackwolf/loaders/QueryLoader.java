/*
 * Cursor loader that runs a ContentResolver query on the background thread, using its settable
 * uri, projection, selection, arguments and sort order. A CursorDelivery observer holds the
 * delivered cursor and closes the one it replaces. Each cursor returned is registered with a
 * ForceLoadContentObserver, so changes to its data start a reload.
 */
package ru.yandex.blackwolf.loaders;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.loader.content.Loader;

public class QueryLoader<T extends Cursor> extends FetchingLoader {
    final Loader.ForceLoadContentObserver observer;
    Uri uri;
    String selection;
    String sortOrder;
    String[] projection;
    String[] selectionArgs;

    public QueryLoader(Context context) {
        this(context, null, null, null, null, null);
    }

    public QueryLoader(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        super(context);
        addObserver(new MultiObserverLoader.CursorDelivery());
        observer = new ForceLoadContentObserver();
        this.uri = uri;
        this.projection = projection;
        this.selection = selection;
        this.selectionArgs = selectionArgs;
        this.sortOrder = sortOrder;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public void setSelection(String selection) {
        this.selection = selection;
    }

    public void setProjection(String[] projection) {
        this.projection = projection;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setSelectionArgs(String[] strings) {
        selectionArgs = strings;
    }

    public T queryCursor() {
        Cursor cursor = getContext().getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder );
        // A null result from the resolver is returned unchanged and delivered as null.
        if (cursor != null) {
            // getCount fills the cursor window here on the loading thread rather than on first
            // access.
            cursor.getCount();
            cursor.registerContentObserver(observer);
        }
        return (T) cursor;
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    public String getSortOrder() {
        return sortOrder;
    }

    @Override
    public Object loadInBackground() {
        return queryCursor();
    }
}
