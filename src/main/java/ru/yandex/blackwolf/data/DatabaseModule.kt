/*
 * Dagger module that builds the Room disk database once, through DiskDatabaseFactory over the
 * shared SqlOpenHelper, as a singleton. Every other provider takes that RoomDiskDatabase and hands
 * out a part of it: a RoomTransactor as the TransactionHelper, its invalidation tracker and its
 * DAOs. All of them are singletons, so they share one database instance.
 */
package ru.yandex.blackwolf.data

import android.content.Context
import androidx.room.InvalidationTracker
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import ru.yandex.blackwolf.feed.data.FeedDao
import ru.yandex.blackwolf.gallery.data.database.GalleryDao
import ru.yandex.blackwolf.gallery.data.database.MediaDownloadDao
import ru.yandex.blackwolf.gallery.data.database.MediaItemDao
import ru.yandex.blackwolf.provider.TransactionHelper
import ru.yandex.blackwolf.sql.SqlOpenHelper

@Module
object DatabaseModule {

    @JvmStatic
    @Singleton
    @Provides
    fun provideRoomDiskDatabase(sqLiteOpenHelper: SqlOpenHelper, context: Context): RoomDiskDatabase {
        return DiskDatabaseFactory.createDiskDatabase(sqLiteOpenHelper, context)
    }

    @JvmStatic
    @Singleton
    @Provides
    fun provideDiskDatabaseProvider(room: RoomDiskDatabase): TransactionHelper {
        return RoomTransactor(room)
    }

    @JvmStatic
    @Singleton
    @Provides
    fun provideInvalidationTracker(room: RoomDiskDatabase): InvalidationTracker {
        return room.invalidationTracker
    }

    @JvmStatic
    @Singleton
    @Provides
    fun provideMediaDao(room: RoomDiskDatabase): MediaItemDao {
        return room.mediaItemDao()
    }

    @JvmStatic
    @Singleton
    @Provides
    fun provideDownloadDao(room: RoomDiskDatabase): GalleryDao {
        return room.mediaHeaderDao()
    }

    @JvmStatic
    @Singleton
    @Provides
    fun provideAlbumDao(room: RoomDiskDatabase): MediaDownloadDao {
        return room.mediaDownloadDao()
    }

    @JvmStatic
    @Singleton
    @Provides
    fun provideFeedDao(room: RoomDiskDatabase): FeedDao {
        return room.feedDao()
    }

    /**
     * Dagger binds by return type, so this supplies FeedBlockDao from previewDao. The provider
     * below supplies DiskItemDao from syncStatusDao, whatever the function names say.
     */
    @JvmStatic
    @Singleton
    @Provides
    fun provideDiskItemDao(room: RoomDiskDatabase): FeedBlockDao {
        return room.previewDao()
    }

    @JvmStatic
    @Singleton
    @Provides
    fun provideSyncDao(room: RoomDiskDatabase): DiskItemDao {
        return room.syncStatusDao()
    }
}
