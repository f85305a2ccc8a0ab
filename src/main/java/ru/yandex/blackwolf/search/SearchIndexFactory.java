/*
 * Dagger factory that builds a SearchStorage over a SqlOpenHelper. Each get or provide call
 * resolves the helper provider and constructs a new SearchStorage.
 */
package ru.yandex.blackwolf.search;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.sql.SqlOpenHelper;

public final class SearchIndexFactory implements Factory {
    private final Provider<SqlOpenHelper> databaseProvider;

    public SearchIndexFactory(Provider<SqlOpenHelper> provider) {
        this.databaseProvider = provider;
    }

    public static SearchStorage newInstance(Provider<SqlOpenHelper> provider) {
        return new SearchStorage(provider.get());
    }

    public static SearchIndexFactory create(Provider<SqlOpenHelper> provider) {
        return new SearchIndexFactory(provider);
    }

    public SearchStorage provide() {
        return newInstance(this.databaseProvider);
    }

    @Override
    public Object get() {
        return provide();
    }
}
