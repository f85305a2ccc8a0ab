/*
 * Builds the album database on a SqlDriver by joining TransacterImpl's transaction support with
 * the AlbumDatabase interface. It creates one query object per table group, and each receives this
 * instance and the same driver. Schema creates the five tables and one index on an empty database
 * and reports version 1. The two adapters are kept as internal fields, so any code holding this
 * instance can reach them.
 */
package ru.yandex.blackwolf.albums.database.multiplatform

import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver
import ru.yandex.blackwolf.albums.database.Album
import ru.yandex.blackwolf.albums.database.AlbumDatabase
import ru.yandex.blackwolf.albums.database.AlbumDatabaseInfo

internal class AlbumDatabaseImpl(
    driver: SqlDriver,
    internal val albumAdapter: Album.AlbumAdapter,
    internal val albumDatabaseInfoAdapter: AlbumDatabaseInfo.AlbumDatabaseInfoAdapter
) : TransacterImpl(driver), AlbumDatabase {
    /**
     * Every query object below is built with this instance and the one driver passed in, so they
     * all run against the same connection source.
     */
    override val albumQueries: AlbumQueriesImpl = AlbumQueriesImpl(this, driver)

    override val albumDatabaseInfoQueries: AlbumInfoQueriesImpl = AlbumInfoQueriesImpl(this, driver)

    // Created with the database but not exposed through AlbumDatabase.
    private val internalQueries: AlbumItemQueriesImpl = AlbumItemQueriesImpl(this, driver)

    override val albumItemQueries: AlbumItemQueriesImpl2 = AlbumItemQueriesImpl2(this, driver)

    override val albumHeaderQueries: AlbumHeaderQueriesImpl = AlbumHeaderQueriesImpl(this, driver)

    /**
     * Schema runs each statement in order on the given driver. The null argument means no cached
     * statement identifier, and the trailing 0 means no parameters are bound.
     */
    object Schema : SqlDriver.Schema {
        override fun create(driver: SqlDriver) {
            driver.execute(null, "CREATE TABLE AlbumDatabaseInfo (\n" +
                    "    id INTEGER NOT NULL PRIMARY KEY,\n" +
                    "    databaseId TEXT NOT NULL,\n" +
                    "    handle TEXT NOT NULL,\n" +
                    "    revision INTEGER NOT NULL,\n" +
                    "    snapshotStatus INTEGER NOT NULL\n" +
                    ")", 0)
            // AUTOINCREMENT makes SQLite hand out ever-increasing ids that are not reused after a
            // row is deleted.
            driver.execute(null, "CREATE TABLE AlbumHeader (\n" +
                    "    id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n" +
                    "    albumId TEXT NOT NULL,\n" +
                    "    dirty INTEGER NOT NULL,\n" +
                    "    start INTEGER NOT NULL,\n" +
                    "    end INTEGER NOT NULL,\n" +
                    "    count INTEGER NOT NULL\n" +
                    ")", 0)
            // The key is (id, dirty), so one album can have two rows: for example id "a" with
            // dirty 0 and id "a" with dirty 1.
            driver.execute(null, "CREATE TABLE Album (\n" +
                    "    id TEXT NOT NULL,\n" +
                    "    dirty INTEGER NOT NULL,\n" +
                    "    fetchStatus INTEGER NOT NULL,\n" +
                    "    type TEXT NOT NULL,\n" +
                    "    position INTEGER NOT NULL,\n" +
                    "    title TEXT NOT NULL,\n" +
                    "    itemsCount INTEGER NOT NULL,\n" +
                    "    coverId TEXT NOT NULL,\n" +
                    "    created TEXT NOT NULL,\n" +
                    "    modified TEXT NOT NULL,\n" +
                    "    PRIMARY KEY (id, dirty)\n" +
                    ")", 0)
            // Only this statement has IF NOT EXISTS. Running create again skips AlbumFile if it
            // exists, but the other CREATE TABLE statements would throw.
            driver.execute(null, "CREATE TABLE IF NOT EXISTS AlbumFile (\n" +
                    "    albumId TEXT NOT NULL,\n" +
                    "    dirty INTEGER NOT NULL,\n" +
                    "    resourceId TEXT NOT NULL,\n" +
                    "    eTime INTEGER NOT NULL\n" +
                    ")", 0)
            // eTime is the only nullable column here. metaFetched becomes 0 when an insert leaves
            // it out, and dirty in the key lets an item exist in both clean and dirty forms.
            driver.execute(null, "CREATE TABLE AlbumItem (\n" +
                    "    albumId TEXT NOT NULL,\n" +
                    "    itemId TEXT NOT NULL,\n" +
                    "    dirty INTEGER NOT NULL,\n" +
                    "    eTime INTEGER,\n" +
                    "    resourceId TEXT NOT NULL,\n" +
                    "    position INTEGER NOT NULL,\n" +
                    "    created TEXT NOT NULL,\n" +
                    "    modified TEXT NOT NULL,\n" +
                    "    metaFetched INTEGER NOT NULL DEFAULT 0,\n" +
                    "    PRIMARY KEY (albumId, itemId, dirty)\n" +
                    ")", 0)
            // The index helps lookups that filter by albumId and then compare or sort by end.
            driver.execute(null, "CREATE INDEX index_AlbumHeader_albumId_end ON AlbumHeader (albumId, end)", 0)
        }

        override fun migrate(
            driver: SqlDriver,
            oldVersion: Int,
            newVersion: Int
        ) {
        }

        // Drivers compare this number with the stored database version to decide between create
        // and migrate.
        override val version: Int
            get() = 1
    }
}
