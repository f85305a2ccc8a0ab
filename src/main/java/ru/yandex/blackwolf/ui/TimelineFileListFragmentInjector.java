package ru.yandex.blackwolf.ui;

/**
 * Assigns the injected field directly, so timeLineLoaderFactory must stay package-visible.
 */
public final class TimelineFileListFragmentInjector {
    public static void injectLoaderFactory(TimelineFileListFragment timelineFileListFragment, TimeLineLoaderFactory timeLineLoaderFactory) {
        timelineFileListFragment.timeLineLoaderFactory = timeLineLoaderFactory;
    }
}
