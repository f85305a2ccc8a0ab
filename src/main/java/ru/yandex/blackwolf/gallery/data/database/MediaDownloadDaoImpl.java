/*
 * Room-backed MediaDownloadDao over the Previews table. The constructor prepares two reusable
 * pieces bound to the same RoomDatabase: an insertion adapter that binds each DownloadedPreview to
 * five placeholders, and a shared DELETE statement. insert() and clear() each wrap their single
 * operation in a transaction, so a failure part-way leaves the table unchanged.
 */
package ru.yandex.blackwolf.gallery.data.database;

import androidx.room.RoomDatabase;

import java.util.List;

public final class MediaDownloadDaoImpl extends MediaDownloadDao {
    private final RoomDatabase database;
    private final androidx.room.EntityInsertionAdapter<DownloadedPreview> insertionAdapter;

    private final androidx.room.SharedSQLiteStatement deleteStatement;

    public MediaDownloadDaoImpl(RoomDatabase database) {
        this.database = database;
        // With INSERT OR ABORT, a row that breaks a table constraint fails the statement. The
        // failure throws out of insert(), so that batch's transaction is never marked successful
        // and is rolled back.
        this.insertionAdapter = new androidx.room.EntityInsertionAdapter<DownloadedPreview>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `Previews`(`id`,`eTag`,`mediaStoreId`,`mimeType`,`type`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, DownloadedPreview value) {
                // Placeholders are 1-based and follow the column list in createQuery(). Nullable
                // fields are bound as SQL NULL, while type is a primitive and is always bound
                // directly.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }
                if (value.getETag() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getETag());
                }
                if (value.getMediaStoreId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, value.getMediaStoreId());
                }
                if (value.getMimeType() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getMimeType());
                }
                stmt.bindLong(5, value.getType());
            }
        };
        // Acquired and released on each clear() call. It has no WHERE clause, so it deletes every
        // Previews row.
        this.deleteStatement = new androidx.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM Previews";
                return _query;
            }
        };
    }

    @Override
    public void insert(final List<DownloadedPreview> downloadedPreview) {
        // Room guard that fails if this blocking call is made from inside a suspending
        // transaction; it is checked before any transaction opens.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The whole list goes through one call. setTransactionSuccessful() is reached only if no row throws, while
            // endTransaction() runs in finally either way.
            this.insertionAdapter.insert(downloadedPreview);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void clear() {
        this.database.assertNotSuspendingTransaction();
        // Acquired before the transaction opens and paired with release() in finally.
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = this.deleteStatement.acquire();
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // The statement goes back to deleteStatement after endTransaction(), on success and on failure
            // alike.
            this.deleteStatement.release(_stmt);
        }
    }
}
