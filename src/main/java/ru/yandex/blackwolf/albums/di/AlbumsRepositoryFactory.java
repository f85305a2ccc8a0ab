/*
 * Dagger factory producing the AlbumDatabase from a SqlOpenHelper and a ReadonlyAlbumsToggle. Each
 * get() or getInstance() call resolves both providers and passes the values to
 * provideAlbumsRepository. That method leaves construction to
 * AlbumsDatabaseModule.provideAlbumsDatabase.
 */
package ru.yandex.blackwolf.albums.di;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ru.yandex.blackwolf.albums.AlbumDatabase;
import ru.yandex.blackwolf.features.ReadonlyAlbumsToggle;
import ru.yandex.blackwolf.sql.SqlOpenHelper;

public final class AlbumsRepositoryFactory implements Factory {
    private final Provider<SqlOpenHelper> sqlOpenHelperProvider;
    private final Provider<ReadonlyAlbumsToggle> toggleProvider;

    public AlbumsRepositoryFactory(Provider<SqlOpenHelper> provider, Provider<ReadonlyAlbumsToggle> provider2) {
        this.sqlOpenHelperProvider = provider;
        this.toggleProvider = provider2;
    }

    public AlbumDatabase getInstance() {
        return newInstance(this.sqlOpenHelperProvider, this.toggleProvider);
    }

    @Override
    public Object get() {
        return getInstance();
    }

    public static AlbumDatabase newInstance(Provider<SqlOpenHelper> provider, Provider<ReadonlyAlbumsToggle> provider2) {
        return provideAlbumsRepository(provider.get(), provider2.get());
    }

    /**
     * Wraps the module result in checkNotNull, so a null database fails here with a
     * NullPointerException and message instead of reaching callers.
     */
    public static AlbumDatabase provideAlbumsRepository(SqlOpenHelper sqlOpenHelper, ReadonlyAlbumsToggle readonlyAlbumsToggle) {
        return Preconditions.checkNotNull(AlbumsDatabaseModule.provideAlbumsDatabase(sqlOpenHelper, readonlyAlbumsToggle), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Only stores the providers; the database is not built until get() is called.
     */
    public static AlbumsRepositoryFactory create(Provider<SqlOpenHelper> provider, Provider<ReadonlyAlbumsToggle> provider2) {
        return new AlbumsRepositoryFactory(provider, provider2);
    }
}
