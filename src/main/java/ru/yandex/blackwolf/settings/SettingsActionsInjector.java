/*
 * Static helpers copy dependencies that were built elsewhere into the fields of three settings
 * actions. Each call overwrites whatever the fields held, and it must run before the action uses
 * them.
 */
package ru.yandex.blackwolf.settings;

import ru.yandex.blackwolf.Storage;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.stats.AnalyticsAgent;

/**
 * Sets the package-private injected fields of the settings screen actions for the component.
 */
public final class SettingsActionsInjector {

    /**
     * These assignments work only because the fields are package-private and this class shares
     * their package.
     */
    public static void injectPickDefaultDirectory(PickDefaultDirectoryAction instance, RequestListener commandService,
            UserSettings directorySettings, AnalyticsAgent statsTracker) {
        instance.commandService = commandService;
        instance.directorySettings = directorySettings;
        instance.statsTracker = statsTracker;
    }

    public static void injectChangeAutouploadMode(LegacyChangeAutouploadModeAction instance,
            RequestListener commandService, EventRegistrar eventBus) {
        instance.commandService = commandService;
        instance.eventBus = eventBus;
    }

    /**
     * DropOfflineAction is nested in OfflineCacheSectionController, and its fields are reachable
     * here because it sits in the same package.
     */
    public static void injectDropOffline(OfflineCacheSectionController.DropOfflineAction instance, Storage storage,
            RequestListener commandService) {
        instance.storage = storage;
        instance.commandService = commandService;
    }
}
