/*
 * Holds SQL schema fragments and a row reader for the disk provider. There are column-definition
 * strings for the upload queue and upload tables, and a builder for the queue's relative URI.
 * InviteCursor resolves invite column indexes once and reads typed values from the current row.
 * The column strings are spliced into table definitions, so their commas and spacing are part of
 * what they promise.
 */
package ru.yandex.blackwolf.provider;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import ru.yandex.blackwolf.sql.SqlFragments;
import ru.yandex.blackwolf.util.CursorRow;

public interface DiskContracts {
    final class DiskQueueContract {

        /**
         * Column list for the queue table. state gets its type and default from integerDefault(1),
         * and the literal adds no comma before error_reason, so that fragment must end its own
         * definition.
         */
        public static final String DISK_QUEUE_COLUMNS =
			"_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "src_parent TEXT, "
                        + "src_name TEXT, "
                        + "src_name_tolower TEXT, "
                        + "dest_dir TEXT, "
                        + "dest_name TEXT, "
                        + "date LONG, "
                        + "uploaded_size LONG, "
                        + "state"
                            + SqlFragments.integerDefault(1)
                        + "error_reason INTEGER, "
                        + "md5 TEXT, "
                        + "md5_size LONG, "
                        + "md5_time LONG, "
                        + "is_dir INTEGER, "
                        + "from_autoupload INTEGER DEFAULT 0, "
                        + "ETIME INTEGER, "
                        + "YEAR_MONTH INTEGER DEFAULT 0, "
                        + "SIZE INTEGER, "
                        + "MEDIA_TYPE INTEGER DEFAULT 0, "
                        + "sha256 TEXT, "
                        + "uploaded_time LONG, "
                        + "user TEXT";

        /**
         * Builds a relative URI string with no scheme: user "u1" gives disk_queue?user=u1, while a
         * null or empty user gives plain disk_queue.
         */
        public static String getQueueUri(final String user) {
            Uri.Builder builder = new Uri.Builder();
			builder.path("disk_queue");
            if(user != null && user.length() > 0)
                builder.appendQueryParameter("user", user);
            return builder.build().toString();
        }

    }

    interface UploadTableSchema {

        /**
         * The two variants share their first six columns, and UPLOAD_COLUMNS_WITH_NETWORK adds
         * enqueued_network and enqueued_on_appropriate_network after them. cleanup_state relies on
         * integerDefault(0) for its separator in the same way state does.
         */
        String UPLOAD_COLUMNS = "upload_id LONG, "
                + "cleanup_state" + SqlFragments.integerDefault(0)
                + "uploaded_path TEXT, "
                + "missed_at_server INTEGER DEFAULT 0, "
                + "added_to_queue_time LONG, "
                + "upload_started_time LONG";

        String UPLOAD_COLUMNS_WITH_NETWORK = "upload_id LONG, "
                + "cleanup_state" + SqlFragments.integerDefault(0)
                + "uploaded_path TEXT, "
                + "missed_at_server INTEGER DEFAULT 0, "
                + "added_to_queue_time LONG, "
                + "upload_started_time LONG, "
                + "enqueued_network TEXT, "
                + "enqueued_on_appropriate_network INTEGER";
    }

    class InviteCursor extends CursorRow<Void> {
        private final int pathColumn;
        private final int ownerColumn;
        private final int readonlyColumn;
        private final int lengthColumn;
        private final int idColumn;
        private final int displayNameColumn;

        /**
         * Column indexes are looked up once here, so each getter is just an index read on whatever
         * row the cursor is positioned at.
         */
        public InviteCursor(Cursor cursor) {
            super(cursor);
            pathColumn = getColumnIndex("path");
            ownerColumn = getColumnIndex("owner");
            readonlyColumn = getColumnIndex("readonly");
            lengthColumn = getColumnIndex("length");
            idColumn = getColumnIndex("_id");
            displayNameColumn = getColumnIndex("display_name");
        }

        /**
         * Appends this row's _id to the invites URI, so id 12 gives the invites URI followed by
         * /12.
         */
        public Uri getInviteUri(Context context) {
            return ContentUris.withAppendedId(DiskContentProvider.buildUri(context, "invites"), getInviteId());
        }

        public String getPath() {
            return getString(pathColumn);
        }

        public String getOwner() {
            return getString(ownerColumn);
        }

        public boolean isReadonly() {
            return isPositiveColumn(readonlyColumn);
        }

        public long getLength() {
            return getLong(lengthColumn);
        }

        public long getInviteId() {
            return getLong(idColumn);
        }

        public String getDisplayName() {
            return getString(displayNameColumn);
        }

    }
}
