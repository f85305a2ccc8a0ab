/*
 * Supplies the Postponer from BadgePostponers.smartRatePostponer through Dagger's Factory
 * interface. Every get call reads both providers and calls that method again, with nothing cached
 * here.
 */
package ru.yandex.blackwolf.settings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.util.TypedPreferences;

/**
 * Dagger factory for the Postponer built by BadgePostponers.smartRatePostponer. The constructor
 * sets both provider fields, and provide() passes them to provideInstance.
 */
public final class ProvidesSettingsFactory implements Factory {
    private Provider<PostponerFactory> settingsProvider;
    private Provider<TypedPreferences> utilProvider;

    public ProvidesSettingsFactory(Provider<PostponerFactory> settingsProvider, Provider<TypedPreferences> utilProvider) {
        this.settingsProvider = settingsProvider;
        this.utilProvider = utilProvider;
    }

    public static Postponer provideInstance(Provider<PostponerFactory> settingsProvider, Provider<TypedPreferences> utilProvider) {
        return provideSettings(settingsProvider.get(), utilProvider.get());
    }

    /**
     * If smartRatePostponer returns null, Dagger's checkNotNull throws NullPointerException with
     * this message instead of returning null.
     */
    public static Postponer provideSettings(PostponerFactory _utilInjectable, TypedPreferences _telegramNotifySettingsInjectable) {
        return Preconditions.checkNotNull(BadgePostponers.smartRatePostponer(_utilInjectable, _telegramNotifySettingsInjectable), "Cannot return null from a non-@Nullable @Provides method");
    }

    public Postponer provide() {
        return provideInstance(this.settingsProvider, this.utilProvider);
    }

    /**
     * The raw Factory's get is typed as Object, so callers that want a Postponer-typed result use
     * provide.
     */
    @Override
    public Object get() {
        return provide();
    }
}
