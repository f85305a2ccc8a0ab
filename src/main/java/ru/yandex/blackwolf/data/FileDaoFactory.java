/*
 * Supplies a FeedBlockDao for injection: each get() resolves the RoomDiskDatabase provider once
 * and passes the database to provideFileDao.
 */
package ru.yandex.blackwolf.data;

import javax.inject.Provider;

/**
 * Factory that returns the FeedBlockDao produced by DatabaseModule.provideDiskItemDao.
 */
public final class FileDaoFactory implements dagger.internal.Factory {

   private final Provider<RoomDiskDatabase> databaseProvider;



    public FileDaoFactory(Provider<RoomDiskDatabase> databaseProvider) {
        this.databaseProvider = databaseProvider;
    }

    public static FeedBlockDao provideFromProvider(Provider<RoomDiskDatabase> databaseProvider) {
        return provideFileDao(databaseProvider.get());
    }

    /**
     * Delegates to DatabaseModule.provideDiskItemDao and fails with a NullPointerException
     * carrying the quoted message if that returns null, so callers never receive a null DAO from
     * here.
     */
    public static FeedBlockDao provideFileDao(RoomDiskDatabase roomDiskDatabase) {
        return dagger.internal.Preconditions.checkNotNull(DatabaseModule.provideDiskItemDao(roomDiskDatabase), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static FileDaoFactory create(Provider<RoomDiskDatabase> databaseProvider) {
        return new FileDaoFactory(databaseProvider);
    }

    @Override
    public FeedBlockDao get() {
        return provideFromProvider(this.databaseProvider);
    }
}
