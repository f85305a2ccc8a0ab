/*
 * Supplies the app-wide album database for injection, choosing a stub or a helper-backed instance
 * from the readonly albums toggle.
 */
package ru.yandex.blackwolf.albums.di

import javax.inject.Singleton
import ru.yandex.blackwolf.albums.AlbumDatabase
import ru.yandex.blackwolf.albums.AlbumDatabaseFactory
import ru.yandex.blackwolf.features.ReadonlyAlbumsToggle
import ru.yandex.blackwolf.sql.SqlOpenHelper

object AlbumsDatabaseModule {

    @JvmStatic
    @Singleton
    fun provideAlbumsDatabase(
        sqLiteOpenHelper: SqlOpenHelper,
        readonlyAlbumsToggle: ReadonlyAlbumsToggle
    ): AlbumDatabase {
        // The toggle is read only on the first call, and the @Singleton result is then reused, so
        // flipping it later does not swap the database.
        if (!readonlyAlbumsToggle.getEnabled()) {
            return AlbumDatabaseFactory.createStubDatabase()
        }
        return AlbumDatabaseFactory.createFromHelper(sqLiteOpenHelper)
    }
}
