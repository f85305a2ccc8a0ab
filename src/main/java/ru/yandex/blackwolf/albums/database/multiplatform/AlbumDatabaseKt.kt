/*
 * Extensions on AlbumDatabase's class object hand out the fixed Schema and build the
 * implementation, so callers never refer to the internal class directly.
 */
package ru.yandex.blackwolf.albums.database.multiplatform

import com.squareup.sqldelight.db.SqlDriver
import kotlin.reflect.KClass
import ru.yandex.blackwolf.albums.database.Album
import ru.yandex.blackwolf.albums.database.AlbumDatabase
import ru.yandex.blackwolf.albums.database.AlbumDatabaseInfo

public val KClass<AlbumDatabase>.schema: SqlDriver.Schema
    get() = AlbumDatabaseImpl.Schema

public fun KClass<AlbumDatabase>.newInstance(
    driver: SqlDriver,
    albumAdapter: Album.AlbumAdapter,
    albumDatabaseInfoAdapter: AlbumDatabaseInfo.AlbumDatabaseInfoAdapter
): AlbumDatabase = AlbumDatabaseImpl(driver, albumAdapter, albumDatabaseInfoAdapter)
