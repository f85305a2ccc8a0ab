/*
 * Describes the database-info row: the identifiers, a revision number and a snapshot status. The
 * status is stored as a Long through the ColumnAdapter in AlbumDatabaseInfoAdapter.
 */
package ru.yandex.blackwolf.albums.database

import com.squareup.sqldelight.ColumnAdapter
import ru.yandex.blackwolf.albums.model.AlbumsSnapshotStatus

interface AlbumDatabaseInfo {
    val databaseId: String
    val handle: String
    val revision: Long
    val snapshotStatus: AlbumsSnapshotStatus

    class AlbumDatabaseInfoAdapter(
        val snapshotStatusAdapter: ColumnAdapter<AlbumsSnapshotStatus, Long>
    )

    /**
     * id exists only on the data class, so code typed as AlbumDatabaseInfo cannot read it; it
     * still counts in equals, hashCode and toString.
     */
    data class AlbumDatabaseInfoImpl(
        val id: Long,
        override val databaseId: String,
        override val handle: String,
        override val revision: Long,
        override val snapshotStatus: AlbumsSnapshotStatus
    ) : AlbumDatabaseInfo {
        override fun toString(): String =
                """
    |AlbumDatabaseInfo.Impl [
    |  id: $id
    |  databaseId: $databaseId
    |  handle: $handle
    |  revision: $revision
    |  snapshotStatus: $snapshotStatus
    |]
    """.trimMargin()
    }
}
