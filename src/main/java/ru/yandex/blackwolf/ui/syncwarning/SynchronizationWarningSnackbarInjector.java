/*
 * Assigns each of the base snackbar's three package-private injected fields: resources, event bus
 * and analytics agent.
 */
package ru.yandex.blackwolf.ui.syncwarning;

import android.content.res.Resources;

import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.stats.AnalyticsAgent;

public final class SynchronizationWarningSnackbarInjector {

    public static void injectResources(SynchronizationWarningSnackbar instance, Resources resources) {
        instance.resources = resources;
    }

    public static void injectEventBus(SynchronizationWarningSnackbar instance, EventRegistrar eventBus) {
        instance.eventBus = eventBus;
    }

    public static void injectAnalytics(SynchronizationWarningSnackbar instance, AnalyticsAgent analytics) {
        instance.analytics = analytics;
    }
}
