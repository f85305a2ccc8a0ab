/*
 * Static setters that each assign one dependency into a field of CleanupAction, so the fields must
 * be reachable from this package. Field names do not follow parameter names: the
 * SeparatedAutouploadToggle goes to storagePermissions, the AutoUploadModeToggle to featureFlags
 * and the StartupFlowController to autoUploadToggler. The methods are independent and can be
 * called in any order.
 */
package ru.yandex.blackwolf.cleanup;

import ru.yandex.blackwolf.StartupFlowController;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.features.AutoUploadModeToggle;
import ru.yandex.blackwolf.features.SeparatedAutouploadToggle;
import ru.yandex.blackwolf.settings.UserSettings;
import ru.yandex.blackwolf.stats.AnalyticsAgent;

public final class CleanupActionInjector {

    public static void injectEditor(CleanupAction injectable, SeparatedAutouploadToggle editor) {
        injectable.storagePermissions = editor;
    }

    public static void injectSettings(CleanupAction injectable, AutoUploadModeToggle settings) {
        injectable.featureFlags = settings;
    }

    public static void injectTracker(CleanupAction injectable, StartupFlowController tracker) {
        injectable.autoUploadToggler = tracker;
    }

    public static void injectEventBus(CleanupAction injectable, EventRegistrar eventBus) {
        injectable.eventBus = eventBus;
    }

    public static void injectPreferences(CleanupAction injectable, UserSettings userSettings) {
        injectable.settingsProvider = userSettings;
    }

    public static void injectStats(CleanupAction injectable, AnalyticsAgent statsReporter) {
        injectable.statsLogger = statsReporter;
    }
}
