/*
 * Serves the DISK_QUEUE table, scoping every read and write to an optional "user" query parameter
 * on the URI. When a user is given, it is written into inserted and updated values and prepended
 * to selections as an escaped equality test, so one table can hold queues for several users.
 * Writes send change notifications on queue URIs, except for progress-only updates. Update and
 * bulk insert override the base entry points directly; delete and query use its hooks.
 */
package ru.yandex.blackwolf.provider;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Arrays;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.sql.DatabaseWrapper;
import ru.yandex.blackwolf.sql.SqlOpenHelper;

public class DiskQueueProvider extends BaseContentProvider<DiskContentProvider> {
    public DiskQueueProvider(Context context, SqlOpenHelper sqLiteOpenHelper) {
        super(context, sqLiteOpenHelper);
    }

    /**
     * Returns the selection unchanged when the URI has no user. For example, user bob with
     * selection "state = 1" becomes "user = 'bob' AND (state = 1)". The parentheses stop an OR in
     * the caller's selection from escaping the user filter. sqlEscapeString quotes the value and
     * doubles any embedded quotes.
     */
    private String selectionForUser(String selection, Uri uri) {
        String user = uri.getQueryParameter("user");
        if (TextUtils.isEmpty(user)) {
            return selection;
        }

        String userWhere = "user = " + DatabaseUtils.sqlEscapeString(user);
        if (selection == null) {
            return userWhere;
        } else {
            return userWhere + " AND (" + selection + ")";
        }
    }

    /**
     * Changes the given values in place.
     */
    private void putUserIfPresent(ContentValues values, Uri uri) {
        String user = getUser(uri);
        if (!TextUtils.isEmpty(user)) {
            values.put("user", user);
        }
    }

    /**
     * Called after putUserIfPresent, so {uploaded_size, user} counts as a progress-only update.
     */
    private boolean isUploadedSizeOnly(ContentValues values) {
        return values.size() == 2 && values.containsKey("uploaded_size");
    }

    private String getUser(Uri uri) {
        return uri.getQueryParameter("user");
    }

    @Override
    public int update2(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // The caller's own ContentValues object gains the user column.
        putUserIfPresent(values, uri);
        try {
            DatabaseWrapper db = database.getReadableDb();
            int updated = db.update("DISK_QUEUE", values, selectionForUser(selection, uri),
                    selectionArgs);

            // Notification of "disk/with_queue" is skipped for progress-only updates and for this
            // exact selection text. Any other selection text notifies, even if it means the same
            // thing.
            if (!isUploadedSizeOnly(values) && (selection == null || !selection.equals(
                    "from_autoupload = 1 AND state = 2"))) {
                notifyChange(DiskContentProvider.buildUri(getContext(), "disk/with_queue"));
            }
            return updated;
        } catch (Exception e) {
            if (DebugFlags.isDebug) {
                StringBuilder logMessage = new StringBuilder();
                logMessage.append("update(");
                logMessage.append(uri.toString());
                logMessage.append(',');
                logMessage.append('?');
                logMessage.append(',');
                logMessage.append(selection);
                logMessage.append(',');
                logMessage.append(selectionArgs != null ? Arrays.asList(selectionArgs).toString() : "null");
                AppLog.warning("QueueUriProcessor", logMessage.toString(), e);
            }
        }
        return 0;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        // A null array is rejected up front as an SQLException that names the URI.
        if (values == null) {
            throw new SQLException("Failed to insert row into " + uri);
        }

        DatabaseWrapper db = database.getReadableDb();
        try {
            db.beginTransaction();

            int changedRows = 0;

            Uri queueUri = DiskContentProvider.buildUri(getContext(), "disk_queue");

            for (ContentValues value : values) {
                putUserIfPresent(value, uri);
                long rowId = db.insertOrReplace("DISK_QUEUE",
                        selectionForUser(null, uri), value);
                // Only rows with a positive id are counted. Each counted row also gets its own
                // item notification; for example, row 7 notifies the queue URI with "/7" appended.
                if (rowId > 0) {
                    Uri itemUri = ContentUris.withAppendedId(queueUri, rowId);
                    getContext().getContentResolver().notifyChange(itemUri, null);
                    changedRows++;
                }
            }
            // The collection URI is notified once after the loop, and only if at least one row was
            // written.
            if (changedRows > 0) {
                notifyChange(queueUri);
            }
            db.setTransactionSuccessful();
            // Returns the number of rows written, unlike the base class, which returns the array
            // length.
            return changedRows;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    protected int deleteInternal(DatabaseWrapper db, Uri uri, String selection, String[] selectionArgs) {
        return db.delete("DISK_QUEUE", selectionForUser(selection, uri), selectionArgs);
    }

    @Override
    protected Cursor queryInternal(DatabaseWrapper db, Uri uri, String[] projection,
            String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = db.query("DISK_QUEUE", projection, selectionForUser(selection, uri),
                selectionArgs, null, null, sortOrder);
        setNotificationUri(cursor, uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues thisValues;
        if (values != null) {
            // The values are copied so that adding the user does not change the caller's object.
            thisValues = new ContentValues(values);
        } else {
            thisValues = new ContentValues();
        }

        putUserIfPresent(thisValues, uri);
        long rowId = database.getReadableDb().insert("DISK_QUEUE", 0, thisValues);
        // On success, the row id is appended to the request URI. Otherwise the original URI is
        // returned unchanged, not null. No change notification is sent from here.
        if (rowId > 0) {
            Uri itemUri = ContentUris.withAppendedId(uri, rowId);
            return itemUri;
        }
        return uri;
    }
}
