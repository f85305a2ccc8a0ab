/*
 * Static setters that store three injected objects, an AnalyticsAgent, a GreenBLToggle and a
 * ViewAnalytics, into the matching fields of a BaseGalleryListFragment.
 */
package ru.yandex.blackwolf.gallery.ui.list;

import ru.yandex.blackwolf.analytics.ViewAnalytics;
import ru.yandex.blackwolf.features.GreenBLToggle;
import ru.yandex.blackwolf.stats.AnalyticsAgent;

public final class BaseGalleryListInjector {
    public static final void injectStats(BaseGalleryListFragment injectStats, AnalyticsAgent stats) {
        injectStats.analyticsAgent = stats;
    }

    /**
     * The GreenBLToggle argument is stored in the greenBLToggle field.
     */
    public static final void injectUiHandler(BaseGalleryListFragment injectUiHandler, GreenBLToggle uiHandler) {
        injectUiHandler.greenBLToggle = uiHandler;
    }

    public static final void injectAnalytics(BaseGalleryListFragment injectAnalytics, ViewAnalytics analytics) {
        injectAnalytics.viewAnalyticsAgent = analytics;
    }
}
