/*
 * Static setters that copy injected collaborators into VideoViewerFragment fields, one per method,
 * without checks. The method names often differ from the field they fill, so trace by field name.
 */
package ru.yandex.blackwolf.viewer.ui.page;

import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.video.VideoPlayerNativeApiFactory;
import ru.yandex.blackwolf.video.VideoPresenterFactory;
import ru.yandex.blackwolf.video.source.SourceProvider;
import ru.yandex.blackwolf.viewer.navigation.ViewerNavigator;

public final class VideoViewerFragmentInjector {

    public static void injectStats(VideoViewerFragment instance, AnalyticsAgent statsAgent) {
        instance.analyticsAgent = statsAgent;
    }

    /**
     * The SourceProvider is stored in metaFetchStrategyFactory.
     */
    public static void injectVideoController(VideoViewerFragment instance, SourceProvider metaFetchStrategyFactory) {
        instance.metaFetchStrategyFactory = metaFetchStrategyFactory;
    }

    /**
     * Writes videoPlayerNativeApiImplFactory, not a listener field.
     */
    public static void injectVideoListener(final VideoViewerFragment instance, final VideoPlayerNativeApiFactory videoPlayerNativeApiFactory) {
        instance.videoPlayerNativeApiImplFactory = videoPlayerNativeApiFactory;
    }

    /**
     * Fills presenterFactory with the VideoPresenterFactory.
     */
    public static void injectVideoSource(final VideoViewerFragment instance, final VideoPresenterFactory videoPresenterFactory) {
        instance.presenterFactory = videoPresenterFactory;
    }

    public static void injectNavigator(
            final VideoViewerFragment instance,
            final ViewerNavigator viewerNavigator) {
        // The navigator is stored in the router field.
        instance.router = viewerNavigator;
    }
}
