/*
 * Assigns each dependency straight into the matching VideoPlayerFragment field, one static method
 * per field; each one has to run before the fragment first reads that field.
 */
package ru.yandex.blackwolf.video;

import ru.yandex.blackwolf.video.source.SourceFactory;

public final class VideoPlayerFragmentInjector {

    public static void injectCallbacks(VideoPlayerFragment target, SourceFactory dataSource) {
        target.dataSource = dataSource;
    }

    public static void injectStatsReporterFactory(VideoPlayerFragment target, StatsReporterFactory modelFactory) {
        target.modelFactory = modelFactory;
    }

    public static void injectPresenterFactory(VideoPlayerFragment target, VideoPresenterFactory presenterFactory) {
        target.presenterFactory = presenterFactory;
    }
}
