/*
 * Builds a ProfilePresenter from twelve injected providers. create and the constructor only store
 * the providers; get() calls createPresenter, which hands them to newPresenter, where each
 * provider is resolved and the results are passed positionally to the ProfilePresenter
 * constructor. Every get() therefore builds a new presenter and resolves every provider again.
 * Field names and their types differ in several places (an EventRegistrar sits in
 * imageLoaderProvider, for one), so match fields to constructor positions by type.
 */
package ru.yandex.blackwolf.profile;

import androidx.core.app.NotificationManagerCompat;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.yandex.blackwolf.Credentials2;
import ru.yandex.blackwolf.CredentialsManager;
import ru.yandex.blackwolf.DeveloperSettings;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.purchase.data.CapacityInfoLiveData;
import ru.yandex.blackwolf.purchase.platform.PurchaseController2;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.settings.SettingsManager;
import ru.yandex.blackwolf.settings.UserSettings;
import ru.yandex.blackwolf.stats.AnalyticsAgent;

public final class ProfilePresenterFactory implements Factory<ProfilePresenter> {
    /**
     * Supplies the first constructor argument.
     */
    private final Provider<ProfileActions> profileProvider;
    private final Provider<SettingsManager> appSettingsProvider;
    /**
     * Supplies an EventRegistrar, the third constructor argument.
     */
    private final Provider<EventRegistrar> imageLoaderProvider;
    private final Provider<RequestListener> profileServiceProvider;
    /**
     * Supplies DeveloperSettings, the fifth argument.
     */
    private final Provider<DeveloperSettings> userSessionProvider;
    private final Provider<AnalyticsAgent> statsTrackerProvider;
    /**
     * Supplies CapacityInfoLiveData, the seventh argument.
     */
    private final Provider<CapacityInfoLiveData> purchaseStoreProvider;
    private final Provider<NotificationManagerCompat> notificationManagerProvider;
    /**
     * Supplies UserSettings, the ninth argument.
     */
    private final Provider<UserSettings> preferenceStoreProvider;
    private final Provider<CredentialsManager> credentialsManagerProvider;
    /**
     * Supplies Credentials2, the eleventh argument, just before PurchaseController2.
     */
    private final Provider<Credentials2> networkMonitorProvider;
    private final Provider<PurchaseController2> billingClientProvider;

    /**
     * Parameter order is the same here, in create and in newPresenter. Since all twelve provider
     * types differ, a misordered argument fails to compile rather than silently swapping
     * dependencies.
     */
    public ProfilePresenterFactory(Provider<ProfileActions> profileProvider1, Provider<SettingsManager> appSettingsProvider1, Provider<EventRegistrar> imageLoaderProvider1, Provider<RequestListener> profileServiceProvider, Provider<DeveloperSettings> userSessionProvider, Provider<AnalyticsAgent> statsTrackerProvider, Provider<CapacityInfoLiveData> purchaseStoreProvider, Provider<NotificationManagerCompat> notificationManagerProvider, Provider<UserSettings> preferenceStoreProvider, Provider<CredentialsManager> credentialsManagerProvider, Provider<Credentials2> networkMonitorProvider, Provider<PurchaseController2> billingClientProvider) {
        this.profileProvider = profileProvider1;
        this.appSettingsProvider = appSettingsProvider1;
        this.imageLoaderProvider = imageLoaderProvider1;
        this.profileServiceProvider = profileServiceProvider;
        this.userSessionProvider = userSessionProvider;
        this.statsTrackerProvider = statsTrackerProvider;
        this.purchaseStoreProvider = purchaseStoreProvider;
        this.notificationManagerProvider = notificationManagerProvider;
        this.preferenceStoreProvider = preferenceStoreProvider;
        this.credentialsManagerProvider = credentialsManagerProvider;
        this.networkMonitorProvider = networkMonitorProvider;
        this.billingClientProvider = billingClientProvider;
    }

    public static ProfilePresenter newPresenter(Provider<ProfileActions> profileProvider, Provider<SettingsManager> appSettingsProvider, Provider<EventRegistrar> imageLoaderProvider, Provider<RequestListener> profileServiceProvider, Provider<DeveloperSettings> userSessionProvider, Provider<AnalyticsAgent> statsTrackerProvider, Provider<CapacityInfoLiveData> purchaseStoreProvider, Provider<NotificationManagerCompat> notificationManagerProvider, Provider<UserSettings> preferenceStoreProvider, Provider<CredentialsManager> credentialsManagerProvider, Provider<Credentials2> networkMonitorProvider, Provider<PurchaseController2> billingClientProvider) {
        // Providers are resolved left to right, ProfileActions first and PurchaseController2 last;
        // if one throws, the ones after it are not resolved and no presenter is built.
        return new ProfilePresenter(profileProvider.get(), appSettingsProvider.get(), imageLoaderProvider.get(), profileServiceProvider.get(), userSessionProvider.get(), statsTrackerProvider.get(), purchaseStoreProvider.get(), notificationManagerProvider.get(), preferenceStoreProvider.get(), credentialsManagerProvider.get(), networkMonitorProvider.get(), billingClientProvider.get());
    }

    public static ProfilePresenterFactory create(Provider<ProfileActions> profileProvider, Provider<SettingsManager> appSettingsProvider, Provider<EventRegistrar> imageLoaderProvider, Provider<RequestListener> profileServiceProvider, Provider<DeveloperSettings> userSessionProvider, Provider<AnalyticsAgent> statsTrackerProvider, Provider<CapacityInfoLiveData> purchaseStoreProvider, Provider<NotificationManagerCompat> notificationManagerProvider, Provider<UserSettings> preferenceStoreProvider, Provider<CredentialsManager> credentialsManagerProvider, Provider<Credentials2> networkMonitorProvider, Provider<PurchaseController2> billingClientProvider) {
        // Only stores the providers; nothing is resolved until get().
        return new ProfilePresenterFactory(profileProvider, appSettingsProvider, imageLoaderProvider, profileServiceProvider, userSessionProvider, statsTrackerProvider, purchaseStoreProvider, notificationManagerProvider, preferenceStoreProvider, credentialsManagerProvider, networkMonitorProvider, billingClientProvider);
    }

    public ProfilePresenter createPresenter() {
        // Passes the stored providers unresolved, leaving all resolution to newPresenter.
        return newPresenter(this.profileProvider, this.appSettingsProvider, this.imageLoaderProvider, this.profileServiceProvider, this.userSessionProvider, this.statsTrackerProvider, this.purchaseStoreProvider, this.notificationManagerProvider, this.preferenceStoreProvider, this.credentialsManagerProvider, this.networkMonitorProvider, this.billingClientProvider);
    }

    @Override
    public ProfilePresenter get() {
        // This factory does no caching, so each call returns a fresh presenter.
        return createPresenter();
    }
}
