/*
 * Read-only provider over the DISK table: queryInternal returns its rows filtered and ordered as
 * the caller asks.
 */
package ru.yandex.blackwolf.provider;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import ru.yandex.blackwolf.sql.DatabaseWrapper;
import ru.yandex.blackwolf.sql.SqlOpenHelper;

public class DiskContentQuery extends BaseContentProvider<DiskContentProvider> {
    public DiskContentQuery(Context context, SqlOpenHelper openHelper) {
        super(context, openHelper);
    }

    @Override
    protected Cursor queryInternal(DatabaseWrapper db, Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // The cursor watches the base URI, not the request URI, so one notification on the base
        // URI reaches every cursor this method returns.
        Cursor cursor = db.queryTable("DISK",
                projection, selection, args, null, null, sortOrder);

        // make sure that potential listeners are getting notified
        cursor.setNotificationUri(getContext().getContentResolver(), getBaseUri());

        return cursor;
    }

}
