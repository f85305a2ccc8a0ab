/*
 * Dagger factory for the Postponer made by PhotounlimPostponers.photounlimPostponer. It has the
 * same shape as ProvidesSettingsAltFactory and differs only in which PhotounlimPostponers method
 * it calls. Each get reads both providers afresh.
 */
package ru.yandex.blackwolf.settings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.util.TypedPreferences;

public final class ProvidesSettingsWrapperFactory implements Factory {
    private final Provider<PostponerFactory> settingsProvider;
    private final Provider<TypedPreferences> utilProvider;

    public ProvidesSettingsWrapperFactory(Provider<PostponerFactory> settingsProvider, Provider<TypedPreferences> utilProvider) {
        this.settingsProvider = settingsProvider;
        this.utilProvider = utilProvider;
    }

    /**
     * The parameter names differ from the field names, but the order matches: the
     * PostponerFactory provider comes first, then the TypedPreferences provider.
     */
    public static Postponer provideInstance(Provider<PostponerFactory> utilProvider, Provider<TypedPreferences> telegramNotifySettingsProvider) {
        return provideSettingsWrapper(utilProvider.get(), telegramNotifySettingsProvider.get());
    }

    /**
     * Static shorthand for the constructor, taking the providers in the same order.
     */
    public static ProvidesSettingsWrapperFactory createFactory(Provider<PostponerFactory> utilProvider, Provider<TypedPreferences> telegramNotifySettingsProvider) {
        return new ProvidesSettingsWrapperFactory(utilProvider, telegramNotifySettingsProvider);
    }

    /**
     * If photounlimPostponer returns null, Dagger's checkNotNull throws NullPointerException with
     * this message.
     */
    public static Postponer provideSettingsWrapper(PostponerFactory _utilInjectable, TypedPreferences _telegramNotifySettingsInjectable) {
        return Preconditions.checkNotNull(PhotounlimPostponers.photounlimPostponer(_utilInjectable, _telegramNotifySettingsInjectable), "Cannot return null from a non-@Nullable @Provides method");
    }

    public Postponer provide() {
        return provideInstance(this.settingsProvider, this.utilProvider);
    }

    /**
     * This implements the raw Factory, so the result is typed as Object; provide gives the
     * Postponer type.
     */
    @Override
    public Object get() {
        return provide();
    }
}
