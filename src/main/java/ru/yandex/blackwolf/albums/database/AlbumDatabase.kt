/*
 * Declares the database entry point: a Transacter that exposes four query groups. Its companion
 * supplies the schema and builds an instance from a SqlDriver plus the two adapter holders.
 */
package ru.yandex.blackwolf.albums.database

import com.squareup.sqldelight.Transacter
import com.squareup.sqldelight.db.SqlDriver
import ru.yandex.blackwolf.albums.database.multiplatform.newInstance
import ru.yandex.blackwolf.albums.database.multiplatform.schema

interface AlbumDatabase : Transacter {
    val albumQueries: AlbumFetchQueries

    val albumDatabaseInfoQueries: AlbumsSnapshotQueries

    val albumItemQueries: TrackQueries

    val albumHeaderQueries: AlbumRecordQueries

    companion object {
        /**
         * Looked up from the schema extension on each access instead of being stored.
         */
        val Schema: SqlDriver.Schema
            get() = AlbumDatabase::class.schema

        /**
         * The driver and both adapters go straight to newInstance; the adapters carry the
         * enum-to-Long conversions for the Album and AlbumDatabaseInfo status columns.
         */
        operator fun invoke(
            driver: SqlDriver,
            AlbumAdapter: Album.AlbumAdapter,
            AlbumDatabaseInfoAdapter: AlbumDatabaseInfo.AlbumDatabaseInfoAdapter
        ): AlbumDatabase = AlbumDatabase::class.newInstance(driver, AlbumAdapter, AlbumDatabaseInfoAdapter)
    }
}
