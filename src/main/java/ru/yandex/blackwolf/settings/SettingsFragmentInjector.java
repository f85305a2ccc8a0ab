/*
 * Static helpers that each assign one dependency to a package-visible field of SettingsFragment,
 * with no null check and no required order. Several method names do not match the field they set,
 * so when adding or renaming a dependency, go by the field named in the body. Two of the fields
 * hold Providers rather than instances, so the fragment obtains those loaders only when it calls
 * get.
 */
package ru.yandex.blackwolf.settings;

import javax.inject.Provider;

import ru.yandex.blackwolf.Storage;
import ru.yandex.blackwolf.analytics.ViewAnalytics;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.features.BadgeFeatureToggle;
import ru.yandex.blackwolf.features.InAppPurchaseToggle;
import ru.yandex.blackwolf.features.SeparatedAutouploadToggle;
import ru.yandex.blackwolf.fingerprint.FingerprintHelper2;
import ru.yandex.blackwolf.gallery.GalleryPinnedShortcut;
import ru.yandex.blackwolf.notes.NotesShortcut;
import ru.yandex.blackwolf.notifications.NotificationPresenter;
import ru.yandex.blackwolf.pin.PinCodeHelper;
import ru.yandex.blackwolf.purchase.data.CapacityInfoLiveData;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.settings.state.AutouploadStateLiveData;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import com.yandex.disk.syns.SyncController;
import com.yandex.disk.syns.OfflineSyncStateManager;

public final class SettingsFragmentInjector {
    public static void injectOfflineSyncStateManager(SettingsFragment injectee, OfflineSyncStateManager offlineSyncStateManager) {
        injectee.offlineSyncStateManager = offlineSyncStateManager;
    }

    public static void injectPhotosliceSyncStateManager(SettingsFragment injectee, SyncController photosliceSyncStateManager) {
        injectee.photosliceSyncStateManager = photosliceSyncStateManager;
    }

    /**
     * Stores the Provider of SettingsLoader, not a loader, in settingsDataLoader; a loader is
     * obtained only when the fragment calls get on it.
     */
    public static void injectSettingsLoader(SettingsFragment injectee, Provider<SettingsLoader> settingsDataLoader) {
        injectee.settingsDataLoader = settingsDataLoader;
    }

    public static void injectStorage(SettingsFragment injectee, Storage storage) {
        injectee.storage = storage;
    }

    public static void injectBadgeFeatureToggle(SettingsFragment injectee, BadgeFeatureToggle badgeFeatureToggle) {
        injectee.badgeFeatureToggle = badgeFeatureToggle;
    }

    /**
     * Despite the name, this sets the inAppPurchaseToggle field.
     */
    public static void injectBillingState(SettingsFragment injectee, InAppPurchaseToggle inAppPurchaseToggle) {
        injectee.inAppPurchaseToggle = inAppPurchaseToggle;
    }

    /**
     * Despite the name, the value set here goes into the separatedAutouploadToggle field.
     */
    public static void injectBillingSource(SettingsFragment injectee, SeparatedAutouploadToggle separatedAutouploadToggle) {
        injectee.separatedAutouploadToggle = separatedAutouploadToggle;
    }

    /**
     * The ViewAnalytics value goes into viewAnalyticsAgent, which is separate from the
     * AnalyticsAgent set by injectAnalyticsAgent.
     */
    public static void injectAnalytics(SettingsFragment injectee, ViewAnalytics viewAnalyticsAgent) {
        injectee.viewAnalyticsAgent = viewAnalyticsAgent;
    }

    public static void injectGallery(SettingsFragment injectee, GalleryPinnedShortcut galleryShortcutManager) {
        injectee.galleryShortcutManager = galleryShortcutManager;
    }

    public static void injectEventSource(SettingsFragment injectee, EventRegistrar eventSource) {
        injectee.eventSource = eventSource;
    }

    public static void injectFingerprintHelper(SettingsFragment injectee, FingerprintHelper2 fingerprintUtils) {
        injectee.fingerprintUtils = fingerprintUtils;
    }

    public static void injectNotes(SettingsFragment injectee, NotesShortcut notesShortcutManager) {
        injectee.notesShortcutManager = notesShortcutManager;
    }

    public static void injectNotifications(SettingsFragment injectee, NotificationPresenter notificationPresenter) {
        injectee.notificationPresenter = notificationPresenter;
    }

    public static void injectPin(SettingsFragment injectee, PinCodeHelper pinCodeHelper) {
        injectee.pinCodeHelper = pinCodeHelper;
    }

    public static void injectPurchases(SettingsFragment injectee, CapacityInfoLiveData capacityInfoData) {
        injectee.capacityInfoData = capacityInfoData;
    }

    /**
     * The RequestListener is stored in the commandStarter field.
     */
    public static void injectService(SettingsFragment injectee, RequestListener commandStarter) {
        injectee.commandStarter = commandStarter;
    }

    /**
     * The value set is the AutouploadStateLiveData held in autouploadEnabledLiveData, not a
     * general settings store.
     */
    public static void injectSettingsStore(SettingsFragment injectee, AutouploadStateLiveData autouploadEnabledLiveData) {
        injectee.autouploadEnabledLiveData = autouploadEnabledLiveData;
    }

    /**
     * The SettingsActionListener given here is stored as settingsRouter.
     */
    public static void injectPresenter(SettingsFragment injectee, SettingsActionListener settingsRouter) {
        injectee.settingsRouter = settingsRouter;
    }

    /**
     * The method has the same name as the one in SelectDefaultPartitionDialogInjector, but here
     * the UserSettings goes into userSettings.
     */
    public static void injectPartitionSettings(SettingsFragment injectee, UserSettings userSettings) {
        injectee.userSettings = userSettings;
    }

    /**
     * The SettingsManager is stored as applicationSettings.
     */
    public static void injectHelper(SettingsFragment injectee, SettingsManager applicationSettings) {
        injectee.applicationSettings = applicationSettings;
    }

    public static void injectAnalyticsAgent(SettingsFragment injectee, AnalyticsAgent analyticsAgent) {
        injectee.analyticsAgent = analyticsAgent;
    }

    /**
     * Stores a Provider of SettingsLoader2 in cacheInfoLoader; as with injectSettingsLoader, the
     * loader itself is obtained only through get.
     */
    public static void injectProvider(SettingsFragment injectee, Provider<SettingsLoader2> cacheInfoLoader) {
        injectee.cacheInfoLoader = cacheInfoLoader;
    }
}
