/*
 * Creates a PreviewsPageLoader for a given feed type. Each loader gets its PreviewsQueries from
 * the provider at creation time.
 */
package ru.yandex.blackwolf.photoslice;

import javax.inject.Inject;
import javax.inject.Provider;

import ru.yandex.blackwolf.gallery.data.database.PreviewsQueries;

public final class DatabaseViewFactory {
    private final Provider<PreviewsQueries> dataSource;

    @Inject
    public DatabaseViewFactory(Provider<PreviewsQueries> dataSource) {
        this.dataSource = dataSource;
    }

    public PreviewsPageLoader create(int feedType) {
        return new PreviewsPageLoader(dataSource.get(), feedType);
    }
}
