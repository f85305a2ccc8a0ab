/*
 * Factory that produces a RecentAutouploadDao from the SqlOpenHelper its provider returns. Each
 * get call resolves the provider again and builds a new DAO.
 */
package ru.yandex.blackwolf.autoupload.stats;

import javax.inject.Provider;

import ru.yandex.blackwolf.sql.SqlOpenHelper;

public final class StatsStoreFactory implements dagger.internal.Factory {
    private final Provider<SqlOpenHelper> databaseProvider;

    public StatsStoreFactory(Provider<SqlOpenHelper> databaseProvider) {
        this.databaseProvider = databaseProvider;
    }

    @Override
    public RecentAutouploadDao get() {
        return StatsStoreFactory.create(this.databaseProvider);
    }

    public static RecentAutouploadDao create(Provider<SqlOpenHelper> databaseProvider) {
        // The helper is resolved at call time, so a singleton-scoped provider gives every DAO the
        // same database helper.
        return new RecentAutouploadDao(databaseProvider.get());
    }

    public static StatsStoreFactory createFactory(Provider<SqlOpenHelper> databaseProvider) {
        return new StatsStoreFactory(databaseProvider);
    }
}
