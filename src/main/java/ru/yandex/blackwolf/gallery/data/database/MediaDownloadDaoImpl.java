package ru.yandex.blackwolf.gallery.data.database;

import androidx.room.RoomDatabase;

import java.util.List;

public final class MediaDownloadDaoImpl extends MediaDownloadDao {
    private final RoomDatabase database;
    private final androidx.room.c_2<DownloadedPreview> insertionAdapter;

    private final androidx.room.m deleteStatement;

    public MediaDownloadDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new androidx.room.c_2<DownloadedPreview>(database) {
            @Override
            public String a() {
                // Placeholders 1 to 5 follow this column list, and the binder below must keep the
                // same order. OR ABORT makes a constraint conflict fail the statement instead of
                // replacing the row.
                return "INSERT OR ABORT INTO `Previews`(`id`,`eTag`,`mediaStoreId`,`mimeType`,`type`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void a(androidx.i.a.g stmt, DownloadedPreview value) {
                // A null field is bound as SQL NULL at its position. type at position 5 is bound
                // as is.
                if (value.getId() == null) {
                    stmt.a(1);
                } else {
                    stmt.a(1, value.getId());
                }
                if (value.getETag() == null) {
                    stmt.a(2);
                } else {
                    stmt.a(2, value.getETag());
                }
                if (value.getMediaStoreId() == null) {
                    stmt.a(3);
                } else {
                    stmt.a(3, value.getMediaStoreId());
                }
                if (value.getMimeType() == null) {
                    stmt.a(4);
                } else {
                    stmt.a(4, value.getMimeType());
                }
                stmt.a(5, value.getType());
            }
        };
        this.deleteStatement = new androidx.room.m(database) {
            @Override
            public String a() {
                final String _query = "DELETE FROM Previews";
                return _query;
            }
        };
    }

    @Override
    public void insert(final List<DownloadedPreview> downloadedPreview) {
        this.database.f();
        this.database.g();
        try {
            // The whole list goes through one call. j() is reached only if no row throws, while
            // h() runs in finally either way.
            this.insertionAdapter.a(downloadedPreview);
            this.database.j();
        } finally {
            this.database.h();
        }
    }

    @Override
    public void clear() {
        this.database.f();
        final androidx.i.a.g _stmt = this.deleteStatement.c();
        this.database.g();
        try {
            _stmt.b();
            this.database.j();
        } finally {
            this.database.h();
            // The statement goes back to deleteStatement after h(), on success and on failure
            // alike.
            this.deleteStatement.a(_stmt);
        }
    }
}
