/*
 * Writes the analytics agent and the upload-count loader factory straight into StopUploadAction's
 * package-visible fields, one static method per field.
 */
package ru.yandex.blackwolf.ui;

import ru.yandex.blackwolf.stats.AnalyticsAgent;

public final class StopUploadActionInjector {
    public static void injectStatsTracker(StopUploadAction stopUploadAction, AnalyticsAgent analyticsAgent) {
        stopUploadAction.statsTracker = analyticsAgent;
    }

    public static void injectUploadCountLoaderFactory(StopUploadAction stopUploadAction, UploadCountLoaderFactory uploadCountLoaderFactory) {
        stopUploadAction.uploadCountLoaderFactory = uploadCountLoaderFactory;
    }
}
