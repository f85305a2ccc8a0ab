/*
 * Dagger Factory that builds a new StartupFlowController on each get from six providers. create
 * only stores the providers, and nothing is resolved until get. get calls newInstance, which pulls
 * one value from every provider and passes them to the controller's constructor in parameter
 * order. Each get asks every provider again, so whether controllers share dependencies depends on
 * the providers themselves.
 */
package ru.yandex.blackwolf;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.features.BadgeFeatureToggle;
import ru.yandex.blackwolf.features.LimitedVideoToggle;
import ru.yandex.blackwolf.settings.SettingsManager;
import ru.yandex.blackwolf.settings.UserSettings;

public final class EntityFactory implements Factory<StartupFlowController> {

    /**
     * Field names do not match the types they supply; the Provider's type argument is what reaches
     * the controller, in this field order.
     */
    private final Provider<Credentials2> dataProvider;
    private final Provider<UserSettings> settingsProvider;
    private final Provider<SettingsManager> settingsStoreProvider;
    private final Provider<BadgeFeatureToggle> accountProvider;
    private final Provider<StartupRouter> storageProvider;
    private final Provider<LimitedVideoToggle> stateProvider;

    public EntityFactory(Provider<Credentials2> dataProvider,
            Provider<UserSettings> settingsProvider,
            Provider<SettingsManager> settingsStoreProvider,
            Provider<BadgeFeatureToggle> accountProvider,
            Provider<StartupRouter> storageProvider,
            Provider<LimitedVideoToggle> stateProvider) {
        this.dataProvider = dataProvider;
        this.settingsProvider = settingsProvider;
        this.settingsStoreProvider = settingsStoreProvider;
        this.accountProvider = accountProvider;
        this.storageProvider = storageProvider;
        this.stateProvider = stateProvider;
    }

    public static StartupFlowController newInstance(Provider<Credentials2> dataProvider,
            Provider<UserSettings> settingsProvider,
            Provider<SettingsManager> settingsStoreProvider,
            Provider<BadgeFeatureToggle> accountProvider,
            Provider<StartupRouter> storageProvider,
            Provider<LimitedVideoToggle> stateProvider) {
        // Providers are queried left to right, so any provider with side effects on get runs in
        // this order.
        return new StartupFlowController(
                dataProvider.get(),
                settingsProvider.get(),
                settingsStoreProvider.get(),
                accountProvider.get(),
                storageProvider.get(),
                stateProvider.get());
    }

    public static EntityFactory create(Provider<Credentials2> dataProvider,
            Provider<UserSettings> settingsProvider,
            Provider<SettingsManager> settingsStoreProvider,
            Provider<BadgeFeatureToggle> accountProvider,
            Provider<StartupRouter> storageProvider,
            Provider<LimitedVideoToggle> stateProvider) {
        return new EntityFactory(dataProvider,
                settingsProvider,
                settingsStoreProvider,
                accountProvider,
                storageProvider,
                stateProvider);
    }

    @Override
    public StartupFlowController get() {
        return newInstance(dataProvider,
                settingsProvider,
                settingsStoreProvider,
                accountProvider,
                storageProvider,
                stateProvider);
    }
}
