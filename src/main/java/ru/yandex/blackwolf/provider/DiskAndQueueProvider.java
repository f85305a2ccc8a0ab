/*
 * Answers queries on the combined disk-and-upload-queue listing by reading the DISK_AND_QUEUE view
 * with the caller's projection, filter, arguments and sort order, and with no grouping.
 */
package ru.yandex.blackwolf.provider;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import ru.yandex.blackwolf.sql.DatabaseWrapper;
import ru.yandex.blackwolf.sql.SqlOpenHelper;

public class DiskAndQueueProvider extends BaseContentProvider<DiskContentProvider> {

    public DiskAndQueueProvider(Context context, SqlOpenHelper databaseHelper) {
        super(context, databaseHelper);
    }

    @Override
    protected Cursor queryInternal(DatabaseWrapper db, Uri uri, String[] projection, String where, String[] selectionArgs, String sortOrder) {
        final Cursor c = db.queryTable("DISK_AND_QUEUE", projection, where, selectionArgs, null, null, sortOrder);
        // Watching the base URI lets any change notified there tell holders of this cursor to
        // reload.
        c.setNotificationUri(getContext().getContentResolver(), getBaseUri());
        return c;
    }


}
