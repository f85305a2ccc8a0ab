/*
 * Describes one album row as a read-only interface. AlbumImpl is the data class that holds the
 * values. AlbumAdapter carries the ColumnAdapter that converts the fetchStatus enum to and from
 * the Long stored in its column. Equality and copy come from the data class.
 */
package ru.yandex.blackwolf.albums.database

import com.squareup.sqldelight.ColumnAdapter
import ru.yandex.blackwolf.albums.model.AlbumFetchStatus

interface Album {
    val id: String
    val dirty: Boolean
    val fetchStatus: AlbumFetchStatus
    val type: String
    val position: Long
    val title: String
    val itemsCount: Long
    val coverId: String
    val created: String
    val modified: String

    /**
     * The adapter's decode turns a stored Long into an AlbumFetchStatus and encode does the
     * reverse; AlbumDatabase's invoke needs it.
     */
    class AlbumAdapter(
        val fetchStatusAdapter: ColumnAdapter<AlbumFetchStatus, Long>
    )

    data class AlbumImpl(
        override val id: String,
        override val dirty: Boolean,
        override val fetchStatus: AlbumFetchStatus,
        override val type: String,
        override val position: Long,
        override val title: String,
        override val itemsCount: Long,
        override val coverId: String,
        override val created: String,
        override val modified: String
    ) : Album {
        /**
         * trimMargin strips each leading | so every field prints on its own indented line; the
         * header reads Album.Impl.
         */
        override fun toString(): String =
                """
    |Album.Impl [
    |  id: $id
    |  dirty: $dirty
    |  fetchStatus: $fetchStatus
    |  type: $type
    |  position: $position
    |  title: $title
    |  itemsCount: $itemsCount
    |  coverId: $coverId
    |  created: $created
    |  modified: $modified
    |]
    """.trimMargin()
    }
}
