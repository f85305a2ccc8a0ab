package ru.yandex.blackwolf.photoslice;

import javax.inject.Inject;
import javax.inject.Provider;

import ru.yandex.blackwolf.gallery.data.database.PreviewsQueries;

/**
 * Makes a PreviewsPageLoader for one album, with its queries taken from the provider at that
 * moment.
 */
public final class PreviewsPageLoaderFactory {
    private final Provider<PreviewsQueries> previewsDaoProvider;

    @Inject
    public PreviewsPageLoaderFactory(Provider<PreviewsQueries> previewsDaoProvider) {
        this.previewsDaoProvider = previewsDaoProvider;
    }

    public PreviewsPageLoader create(int albumId) {
        return new PreviewsPageLoader(previewsDaoProvider.get(), albumId);
    }
}
