/*
 * Generic static setters that store an injected Credentials2 and an AnalyticsAgent into fields of
 * a PhotosOption. The type parameters tie the option to a fragment and its presenter type but do
 * nothing at run time.
 */
package ru.yandex.blackwolf.gallery.ui.common;

import ru.yandex.blackwolf.Credentials2;
import ru.yandex.blackwolf.stats.AnalyticsAgent;

public final class PhotosFragmentInjector<Fragment extends BasePhotosFragment<? extends Presenter>, Presenter extends BasePhotosPresenter> {
    /**
     * Stores the Credentials2 argument in the option's credentials field.
     */
    public static final <Fragment extends BasePhotosFragment<? extends Presenter>, Presenter extends BasePhotosPresenter> void injectImageLoader(PhotosOption<Fragment, Presenter> injectImageLoader, Credentials2 imageLoader) {
        injectImageLoader.credentials = imageLoader;
    }

    public static final <Fragment extends BasePhotosFragment<? extends Presenter>, Presenter extends BasePhotosPresenter> void injectStats(PhotosOption<Fragment, Presenter> injectStats, AnalyticsAgent stats) {
        injectStats.analyticsAgent = stats;
    }
}
