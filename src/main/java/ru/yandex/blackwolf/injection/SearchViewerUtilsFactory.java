/*
 * Produces a ViewControllerProvider from the SearchViewerLoader provider via
 * ViewerProviders.provideSearchViewerProvider, without resolving the provider. Each get() repeats
 * the call and null-checks the return value.
 */
package ru.yandex.blackwolf.injection;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ru.yandex.blackwolf.search.viewer.SearchViewerLoader;
import ru.yandex.blackwolf.viewer.util.ViewControllerProvider;

public final class SearchViewerUtilsFactory implements Factory<ViewControllerProvider> {

    private final Provider<SearchViewerLoader> searchViewerProvider;

    /**
     * Keeps the Provider for later; constructing the factory asks nothing of the graph.
     */
    public SearchViewerUtilsFactory(Provider<SearchViewerLoader> searchViewerProvider) {
        this.searchViewerProvider = searchViewerProvider;
    }

    public ViewControllerProvider getViewControllerProvider() {
        return provideSearchViewerUtilsFromProvider(searchViewerProvider);
    }

    @Override
    public ViewControllerProvider get() {
        return getViewControllerProvider();
    }

    public static SearchViewerUtilsFactory create(Provider<SearchViewerLoader> viewer) {
        return new SearchViewerUtilsFactory(viewer);
    }

    public static ViewControllerProvider provideSearchViewerUtilsFromProvider(Provider<SearchViewerLoader> searchViewerProvider) {
        return provideSearchViewerUtils(searchViewerProvider);

    }

    public static ViewControllerProvider provideSearchViewerUtils(
            Provider<SearchViewerLoader> searchViewerProvider) {
        // This method creates no SearchViewerLoader. If ViewerProviders returns null, checkNotNull
        // throws NullPointerException instead of returning it.
        return Preconditions.checkNotNull(ViewerProviders.provideSearchViewerProvider(searchViewerProvider), "Cannot return null from a non-@Nullable @Provides method");
    }
}
