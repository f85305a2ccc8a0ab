/*
 * Hands out PreviewsPager instances of a requested page size, resolving PreviewsQueries anew for
 * each pager.
 */
package ru.yandex.blackwolf.photoslice;

import javax.inject.Inject;
import javax.inject.Provider;

import ru.yandex.blackwolf.gallery.data.database.PreviewsQueries;

public final class PhotosliceReader {
    private final Provider<PreviewsQueries> previewsQueriesProvider;

    @Inject
    public PhotosliceReader(Provider<PreviewsQueries> previewsQueriesProvider) {
        this.previewsQueriesProvider = previewsQueriesProvider;
    }

    /**
     * pageSize is passed through without any check here.
     */
    public PreviewsPager createPager(final int pageSize) {
        return new PreviewsPager(previewsQueriesProvider.get(), pageSize);
    }
}
