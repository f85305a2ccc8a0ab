/*
 * Produces a ViewerRequestParser from a DiskViewerRequestExtractor. get() resolves the extractor
 * provider, passes the value to ViewerProviders.provideViewerUtil and null-checks the parser. The
 * provider is called on each get(), so any cost of building an extractor is paid then, not when
 * the factory is created.
 */
package ru.yandex.blackwolf.injection;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ru.yandex.blackwolf.viewer.DiskViewerRequestExtractor;
import ru.yandex.blackwolf.viewer.util.ViewerRequestParser;

public final class ViewerHelperFactory implements Factory<ViewerRequestParser> {
    private final Provider<DiskViewerRequestExtractor> viewerContextProvider;

    public ViewerHelperFactory(Provider<DiskViewerRequestExtractor> viewerContextProvider) {
        this.viewerContextProvider = viewerContextProvider;
    }

    public ViewerRequestParser getViewerRequestParser() {
        return provideViewerHelperFromProvider(viewerContextProvider);
    }

    @Override
    public ViewerRequestParser get() {
        return getViewerRequestParser();
    }

    public static ViewerRequestParser provideViewerHelperFromProvider(Provider<DiskViewerRequestExtractor> viewerContextProvider) {
        return provideViewerHelper(viewerContextProvider.get());
    }

    public static ViewerHelperFactory create(Provider<DiskViewerRequestExtractor> viewerContextProvider) {
        return new ViewerHelperFactory(viewerContextProvider);
    }

    /**
     * Takes an already resolved extractor; callers holding a Provider go through
     * provideViewerHelperFromProvider, which calls get() first.
     */
    public static ViewerRequestParser provideViewerHelper(DiskViewerRequestExtractor ctx) {
        return Preconditions.checkNotNull(ViewerProviders.provideViewerUtil(ctx), "Cannot return null from a non-@Nullable @Provides method");
    }
}
