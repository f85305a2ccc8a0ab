/*
 * Builds a ProviderSource for dependency injection: create wraps a provider of the SQL helper, and
 * each get call resolves that provider again through newInstance, so every request yields a new
 * store over the helper supplied at that moment.
 */
package ru.yandex.blackwolf.provider.pendingoperations;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.yandex.blackwolf.sql.SqlOpenHelper;

public final class PendingOperationsDbFactory implements Factory {
    private final Provider<SqlOpenHelper> provider;

    public PendingOperationsDbFactory(Provider<SqlOpenHelper> provider) {
        this.provider = provider;
    }

    public static ProviderSource newInstance(Provider<SqlOpenHelper> database) {
        return new ProviderSource(database.get());
    }

    public static PendingOperationsDbFactory create(Provider<SqlOpenHelper> provider) {
        return new PendingOperationsDbFactory(provider);
    }

    public ProviderSource createInstance() {
        return newInstance(this.provider);
    }

    @Override
    public Object get() {
        return this.createInstance();
    }
}
