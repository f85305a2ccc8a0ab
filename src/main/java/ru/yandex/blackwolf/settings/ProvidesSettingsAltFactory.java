/*
 * Dagger factory that returns the Postponer made by
 * PhotounlimPostponers.uploadQueueAnalyticsPostponer from a PostponerFactory and a
 * TypedPreferences. get goes through provide, which reads both providers and calls that method on
 * every call, with nothing cached in this class.
 */
package ru.yandex.blackwolf.settings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.util.TypedPreferences;

public final class ProvidesSettingsAltFactory implements Factory {
    private final Provider<PostponerFactory> settingsProvider;
    private final Provider<TypedPreferences> utilProvider;

    public ProvidesSettingsAltFactory(Provider<PostponerFactory> settingsProvider, Provider<TypedPreferences> utilProvider) {
        this.settingsProvider = settingsProvider;
        this.utilProvider = utilProvider;
    }

    /**
     * The parameter names differ from the field names, but the order is the same: the
     * PostponerFactory provider comes first, then the TypedPreferences provider.
     */
    public static Postponer provideInstance(Provider<PostponerFactory> utilProvider, Provider<TypedPreferences> telegramNotifySettingsProvider) {
        return provideSettingsAlt(utilProvider.get(), telegramNotifySettingsProvider.get());
    }

    public static ProvidesSettingsAltFactory createFactory(Provider<PostponerFactory> utilProvider, Provider<TypedPreferences> telegramNotifySettingsProvider) {
        return new ProvidesSettingsAltFactory(utilProvider, telegramNotifySettingsProvider);
    }

    public static Postponer provideSettingsAlt(PostponerFactory _utilInjectable, TypedPreferences _telegramNotifySettingsInjectable) {
        // If the postponer method returns null, Dagger's checkNotNull throws NullPointerException
        // with this message instead of passing the null on.
        return Preconditions.checkNotNull(PhotounlimPostponers.uploadQueueAnalyticsPostponer(_utilInjectable, _telegramNotifySettingsInjectable), "Cannot return null from a non-@Nullable @Provides method");
    }

    public Postponer provide() {
        return provideInstance(this.settingsProvider, this.utilProvider);
    }

    @Override
    public Object get() {
        return provide();
    }
}
