/*
 * Static setters that fill four fields of a GalleryFragment with injected objects: a
 * GalleryItemFactory kept as its presenter factory, a file delete delegate, an AnalyticsAgent and
 * a TargetViewHelper. Each method only assigns its argument.
 */
package ru.yandex.blackwolf.gallery.ui.list;

import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.gallery.ui.util.FileDeleteProcessorDelegate;
import ru.yandex.blackwolf.view.tabs.TargetViewHelper;

public final class GalleryFragmentInjector {
    /**
     * The GalleryItemFactory stored here builds GalleryListPresenter instances from an album id
     * and paging data.
     */
    public static final void injectGalleryItemFactory(GalleryFragment injectGalleryItemFactory, GalleryItemFactory galleryItemPresenterFactory) {
        injectGalleryItemFactory.presenterFactory = galleryItemPresenterFactory;
    }

    public static final void injectFileDeleteProcessor(GalleryFragment injectFileDeleteProcessor, FileDeleteProcessorDelegate fileDeleteProcessor) {
        injectFileDeleteProcessor.fileDeleteProcessorDelegate = fileDeleteProcessor;
    }

    public static final void injectStats(GalleryFragment injectStats, AnalyticsAgent statsTracker) {
        injectStats.analyticsAgent = statsTracker;
    }

    public static final void injectTabs(GalleryFragment injectTabs, TargetViewHelper tabsBridge) {
        injectTabs.targetViewHelper = tabsBridge;
    }
}
