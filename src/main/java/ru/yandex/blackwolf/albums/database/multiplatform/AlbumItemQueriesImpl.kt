/*
 * Binds the AlbumsQueries interface to a SqlDriver with TransacterImpl transactions; the class
 * body declares no members.
 */
package ru.yandex.blackwolf.albums.database.multiplatform

import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver
import ru.yandex.blackwolf.albums.database.AlbumsQueries

internal class AlbumItemQueriesImpl(
    private val database: AlbumDatabaseImpl,
    private val driver: SqlDriver
) : TransacterImpl(driver),
    AlbumsQueries
