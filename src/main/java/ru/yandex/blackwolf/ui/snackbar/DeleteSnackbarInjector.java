/*
 * Sets each injected field of DeleteSnackbar directly, one static method per field, with no checks
 * on the passed value.
 */
package ru.yandex.blackwolf.ui.snackbar;

import android.content.res.Resources;

import ru.yandex.blackwolf.NavigationIntents;
import ru.yandex.blackwolf.stats.AnalyticsAgent;

public final class DeleteSnackbarInjector {

    public static void injectResources(DeleteSnackbar target, Resources object) {
        target.resources = object;
    }

    public static void injectNavigator(DeleteSnackbar target, NavigationIntents object) {
        target.navigator = object;
    }

    public static void injectAnalytics(DeleteSnackbar target, AnalyticsAgent object) {
        target.analytics = object;
    }
}
