/*
 * Wraps the FeedViewerPresenter provider into a ViewControllerProvider via
 * ViewerProviders.provideFeedViewerProvider, without resolving a presenter. Every get() makes that
 * call again and null-checks the result; nothing here caches it.
 */
package ru.yandex.blackwolf.injection;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ru.yandex.blackwolf.feed.viewer.FeedViewerPresenter;
import ru.yandex.blackwolf.viewer.util.ViewControllerProvider;

public final class FeedViewerUtilsFactory implements Factory<ViewControllerProvider> {
    private final Provider<FeedViewerPresenter> feedViewerProvider;

    public FeedViewerUtilsFactory(Provider<FeedViewerPresenter> feedViewerProvider) {
        this.feedViewerProvider = feedViewerProvider;
    }

    public ViewControllerProvider getViewControllerProvider() {
        return provideFeedViewerUtilsFromProvider(feedViewerProvider);
    }

    @Override
    public ViewControllerProvider get() {
        return getViewControllerProvider();
    }

    public static FeedViewerUtilsFactory create(Provider<FeedViewerPresenter> viewer) {
        return new FeedViewerUtilsFactory(viewer);
    }

    public static ViewControllerProvider provideFeedViewerUtilsFromProvider(Provider<FeedViewerPresenter> feedViewerProvider) {
        return provideFeedViewerUtils(feedViewerProvider);
    }

    /**
     * The argument is the Provider, not a presenter, so this method requests no
     * FeedViewerPresenter. If ViewerProviders returns null, checkNotNull throws
     * NullPointerException.
     */
    public static ViewControllerProvider provideFeedViewerUtils(
            Provider<FeedViewerPresenter> feedViewerProvider) {
        return Preconditions.checkNotNull(ViewerProviders.provideFeedViewerProvider(feedViewerProvider), "Cannot return null from a non-@Nullable @Provides method");
    }
}
