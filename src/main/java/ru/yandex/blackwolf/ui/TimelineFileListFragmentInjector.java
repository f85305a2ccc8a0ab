package ru.yandex.blackwolf.ui;

/**
 * Assigns the injected field directly, so loaderFactory2 must stay package-visible.
 */
public final class TimelineFileListFragmentInjector {
    public static void injectLoaderFactory(TimelineFileListFragment timelineFileListFragment, TimeLineLoaderFactory timeLineLoaderFactory) {
        timelineFileListFragment.loaderFactory2 = timeLineLoaderFactory;
    }
}
