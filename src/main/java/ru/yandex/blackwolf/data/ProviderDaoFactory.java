/*
 * Supplies a TransactionHelper for injection; get() resolves the RoomDiskDatabase provider and
 * passes the database to DatabaseModule.provideDiskDatabaseProvider.
 */
package ru.yandex.blackwolf.data;

import javax.inject.Provider;

import ru.yandex.blackwolf.provider.TransactionHelper;

public final class ProviderDaoFactory implements dagger.internal.Factory {

   private final Provider<RoomDiskDatabase> databaseProvider;

    public ProviderDaoFactory(Provider<RoomDiskDatabase> databaseProvider) {
        this.databaseProvider = databaseProvider;
    }

    public static TransactionHelper provideFromProvider(Provider<RoomDiskDatabase> databaseProvider) {
        return provideProviderDao(databaseProvider.get());
    }

    /**
     * The module method's result is null checked, so a null turns into a NullPointerException with
     * the quoted message; the static form lets callers build the value without a factory instance.
     */
    public static TransactionHelper provideProviderDao(RoomDiskDatabase roomDiskDatabase) {
        return dagger.internal.Preconditions.checkNotNull(DatabaseModule.provideDiskDatabaseProvider(roomDiskDatabase), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ProviderDaoFactory create(Provider<RoomDiskDatabase> databaseProvider) {
        return new ProviderDaoFactory(databaseProvider);
    }

    @Override
    public TransactionHelper get() {
        return provideFromProvider(this.databaseProvider);
    }
}
