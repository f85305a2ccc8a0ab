/*
 * SQLDelight contract for album snapshot rows: insert one with an AlbumsSnapshotStatus, change the
 * status, select ids or full AlbumDatabaseInfo rows, and delete one or all.
 */
package ru.yandex.blackwolf.albums.database;

import com.squareup.sqldelight.Query;
import com.squareup.sqldelight.Transacter;

import ru.yandex.blackwolf.albums.model.AlbumsSnapshotStatus;

public interface AlbumsSnapshotQueries extends Transacter {
    void deleteAll();

    void deleteById(long j);

    Query<Long> selectIds();

    Query<AlbumDatabaseInfo> selectAll();

    void insertSnapshot(String str, String str2, long j, AlbumsSnapshotStatus albumsSnapshotStatus);

    /**
     * Takes only a status, with no id or other filter argument.
     */
    void updateStatus(AlbumsSnapshotStatus albumsSnapshotStatus);
}
