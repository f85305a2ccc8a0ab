/*
 * Dagger factory that passes the PreviewsQueries provider to a new DatabaseViewFactory on each
 * get(). The provider is not consulted until a loader is created.
 */
package ru.yandex.blackwolf.photoslice;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.gallery.data.database.PreviewsQueries;

public final class DatabaseViewFactoryFactory implements Factory<DatabaseViewFactory> {
    private final Provider<PreviewsQueries> dataSource;

    public DatabaseViewFactoryFactory(Provider<PreviewsQueries> dataSource) {
        this.dataSource = dataSource;
    }

    public static DatabaseViewFactory provideInstance(Provider<PreviewsQueries> dataSource) {
        return new DatabaseViewFactory(dataSource);
    }

    public static DatabaseViewFactoryFactory create(Provider<PreviewsQueries> dataSource) {
        return new DatabaseViewFactoryFactory(dataSource);
    }

    @Override
    public DatabaseViewFactory get() {
        return provideInstance(dataSource);
    }
}
