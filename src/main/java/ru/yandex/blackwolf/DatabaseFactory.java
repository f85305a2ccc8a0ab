/*
 * Provides a SqlOpenHelper by passing a DownloadQueueDatabase to CoreModule.bindSqlStore. The
 * database provider is resolved on each get() and the module is called afresh. The factory keeps
 * neither the database nor the helper, so any single-instance rule must come from the provider or
 * the module.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.download.DownloadQueueDatabase;
import ru.yandex.blackwolf.sql.SqlOpenHelper;

public final class DatabaseFactory implements Factory {
    private final CoreModule module;
    private final Provider<DownloadQueueDatabase> downloadProvider;

    public DatabaseFactory(CoreModule module, Provider<DownloadQueueDatabase> downloadProvider) {
        this.module = module;
        this.downloadProvider = downloadProvider;
    }

    public SqlOpenHelper provideDatabase() {
        return DatabaseFactory.provideDatabase(this.module, this.downloadProvider);
    }

    @Override
    public Object get() {
        return provideDatabase();
    }

    public static DatabaseFactory create(CoreModule module, Provider<DownloadQueueDatabase> downloadProvider) {
        return new DatabaseFactory(module, downloadProvider);
    }

    /**
     * Resolves the database before the module call, so a failure inside the provider surfaces
     * before bindSqlStore runs.
     */
    public static SqlOpenHelper provideDatabase(CoreModule module, Provider<DownloadQueueDatabase> downloadProvider) {
        return DatabaseFactory.provideDatabase(module, downloadProvider.get());
    }

    public static SqlOpenHelper provideDatabase(CoreModule module, DownloadQueueDatabase database) {
        return Preconditions.checkNotNull(module.bindSqlStore(database), "Cannot return null from a non-@Nullable @Provides method");
    }
}
