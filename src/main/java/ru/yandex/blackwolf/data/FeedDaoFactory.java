/*
 * Supplies the FeedDao for dependency injection: get() resolves the RoomDiskDatabase provider and
 * hands the database to DatabaseModule.provideFeedDao, rejecting a null result.
 */
package ru.yandex.blackwolf.data;

import javax.inject.Provider;

import ru.yandex.blackwolf.feed.data.FeedDao;

public final class FeedDaoFactory implements dagger.internal.Factory {

   private final Provider<RoomDiskDatabase> databaseProvider;



    public FeedDaoFactory(Provider<RoomDiskDatabase> databaseProvider) {
        this.databaseProvider = databaseProvider;
    }

    public static FeedDao provideFromProvider(Provider<RoomDiskDatabase> databaseProvider) {
        return provideFeedDao(databaseProvider.get());
    }

    /**
     * Static entry point usable without a factory instance; a null from
     * DatabaseModule.provideFeedDao becomes a NullPointerException carrying the quoted message
     * instead of an injected null.
     */
    public static FeedDao provideFeedDao(RoomDiskDatabase roomDiskDatabase) {
        return dagger.internal.Preconditions.checkNotNull(DatabaseModule.provideFeedDao(roomDiskDatabase), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static FeedDaoFactory create(Provider<RoomDiskDatabase> databaseProvider) {
        return new FeedDaoFactory(databaseProvider);
    }

    @Override
    public FeedDao get() {
        return provideFromProvider(this.databaseProvider);
    }
}
