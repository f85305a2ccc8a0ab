/*
 * Static setters that assign each injected field of CleanupDialogFragment directly. They reach
 * package-visible fields, so this class must stay in the same package, and each setter only
 * assigns, with no checks.
 */
package ru.yandex.blackwolf.cleanup;

import javax.inject.Provider;

import ru.yandex.blackwolf.permission.SecondaryStorageActionFactory;
import ru.yandex.blackwolf.stats.AnalyticsAgent;

public final class CleanupDialogFragmentInjector {
    public static void injectStatsReporter(CleanupDialogFragment fragment, AnalyticsAgent statsReporter) {
        fragment.statsReporter = statsReporter;
    }

    public static void injectPermissionManagerProvider(CleanupDialogFragment fragment,
            Provider<SecondaryStorageActionFactory> permissionManagerProvider) {
        fragment.permissionManagerProvider = permissionManagerProvider;
    }

    public static void injectPresenterFactory(CleanupDialogFragment fragment, CleanupDialogPresenterFactory presenterFactory) {
        fragment.presenterFactory = presenterFactory;
    }
}
