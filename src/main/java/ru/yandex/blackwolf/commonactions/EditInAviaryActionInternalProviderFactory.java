/*
 * Builds EditInAviaryActionInternalFactory objects for the injection graph. The three providers
 * are stored and handed on as providers, not resolved, so nothing is read from them here; the
 * factory this creates reads them later, once per action. Each get() returns a new factory
 * instance.
 */
package ru.yandex.blackwolf.commonactions;

import javax.inject.Provider;

import ru.yandex.blackwolf.Storage;
import ru.yandex.blackwolf.settings.UserSettings;
import ru.yandex.blackwolf.stats.AnalyticsAgent;

public final class EditInAviaryActionInternalProviderFactory implements dagger.internal.Factory {

    private final Provider<UserSettings> settingsProvider;
    private final Provider<AnalyticsAgent> analyticsProvider;
    private final Provider<Storage> storageProvider;

    public EditInAviaryActionInternalProviderFactory(Provider<UserSettings> settingsProvider, Provider<AnalyticsAgent> analyticsProvider, Provider<Storage> storageProvider) {
        this.settingsProvider = settingsProvider;
        this.analyticsProvider = analyticsProvider;
        this.storageProvider = storageProvider;
    }

    public EditInAviaryActionInternalFactory provideInstance() {
        return createInstance(settingsProvider, analyticsProvider, storageProvider);
    }

    @Override
    public Object get() {
        return provideInstance();
    }

    /**
     * Unlike the createInstance methods of ContextStatsFactory and RouterActionFactory, this calls
     * no provider's get(); the providers themselves become the new factory's fields.
     */
    public static EditInAviaryActionInternalFactory createInstance(Provider<UserSettings> settingsProvider, Provider<AnalyticsAgent> analyticsProvider, Provider<Storage> storageProvider) {
        return new EditInAviaryActionInternalFactory(settingsProvider, analyticsProvider, storageProvider);
    }

    public static EditInAviaryActionInternalProviderFactory create(Provider<UserSettings> settingsProvider, Provider<AnalyticsAgent> analyticsProvider, Provider<Storage> storageProvider) {
        return new EditInAviaryActionInternalProviderFactory(settingsProvider, analyticsProvider, storageProvider);
    }
}
