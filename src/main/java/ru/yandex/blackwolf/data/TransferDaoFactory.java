/*
 * Supplies a DiskItemDao for injection: get() resolves the RoomDiskDatabase provider and passes
 * the database to provideTransferDao.
 */
package ru.yandex.blackwolf.data;

import javax.inject.Provider;

/**
 * Factory that returns the DiskItemDao produced by DatabaseModule.provideSyncDao.
 */
public final class TransferDaoFactory implements dagger.internal.Factory {

   private final Provider<RoomDiskDatabase> databaseProvider;


    public TransferDaoFactory(Provider<RoomDiskDatabase> databaseProvider) {
        this.databaseProvider = databaseProvider;
    }

    public static DiskItemDao provideFromProvider(Provider<RoomDiskDatabase> databaseProvider) {
        return provideTransferDao(databaseProvider.get());
    }

    /**
     * Calls DatabaseModule.provideSyncDao and null checks its result, throwing a
     * NullPointerException with the quoted message instead of returning null; usable statically
     * when no factory instance exists.
     */
    public static DiskItemDao provideTransferDao(RoomDiskDatabase roomDiskDatabase) {
        return dagger.internal.Preconditions.checkNotNull(DatabaseModule.provideSyncDao(roomDiskDatabase), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static TransferDaoFactory create(Provider<RoomDiskDatabase> databaseProvider) {
        return new TransferDaoFactory(databaseProvider);
    }

    @Override
    public DiskItemDao get() {
        return provideFromProvider(this.databaseProvider);
    }
}
