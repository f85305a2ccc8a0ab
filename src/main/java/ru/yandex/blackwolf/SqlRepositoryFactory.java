/*
 * Supplies a SqlOpenHelper by passing a ServiceSqlStore, pulled from the provider on each get(),
 * to the module's bindServiceSqlStore. A null result throws NullPointerException.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.service.commands.ServiceSqlStore;
import ru.yandex.blackwolf.sql.SqlOpenHelper;

public final class SqlRepositoryFactory implements Factory<SqlOpenHelper> {
    private final CoreModule module;

    private final Provider<ServiceSqlStore> provider;

    public SqlRepositoryFactory(CoreModule module, Provider<ServiceSqlStore> provider) {
        this.module = module;
        this.provider = provider;
    }

    /**
     * get() calls this method. The store is resolved before the module call, so if the store
     * cannot be built, the module never runs.
     */
    public static SqlOpenHelper provideSqlRepository(CoreModule module, Provider<ServiceSqlStore> provider) {
        return provideSqlRepositoryFromInstance(module, provider.get());
    }

    /**
     * Lets a caller supply the store directly while keeping the null check.
     */
    public static SqlOpenHelper provideSqlRepositoryFromInstance(CoreModule module, ServiceSqlStore serviceSqlStore) {
        SqlOpenHelper sqlRepository = module.bindServiceSqlStore(serviceSqlStore);
        return Preconditions.checkNotNull(sqlRepository, "Cannot return null from a non-@Nullable @Provides method");
    }

    public static SqlRepositoryFactory create(CoreModule module, Provider<ServiceSqlStore> provider) {
        return new SqlRepositoryFactory(module, provider);
    }

    @Override
    public SqlOpenHelper get() {
        return provideSqlRepository(module, provider);
    }
}
