/*
 * Provides ExperimentsStorage by passing a SettingsManager to CoreModule.provideExperiments. Each
 * get() resolves the settings provider and calls the module, storing nothing. Whether callers
 * share one storage instance is therefore decided by the provider and the module, not by this
 * factory.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.experiments.ExperimentsStorage;
import ru.yandex.blackwolf.settings.SettingsManager;

public final class ExperimentsFactory implements Factory {
    private final CoreModule module;
    private final Provider<SettingsManager> settingsProvider;

    public ExperimentsFactory(CoreModule module, Provider<SettingsManager> settingsProvider) {
        this.module = module;
        this.settingsProvider = settingsProvider;
    }

    public ExperimentsStorage provideExperiments() {
        return ExperimentsFactory.provideExperiments(this.module, this.settingsProvider);
    }

    @Override
    public Object get() {
        return provideExperiments();
    }

    public static ExperimentsFactory create(CoreModule module, Provider<SettingsManager> settingsProvider) {
        return new ExperimentsFactory(module, settingsProvider);
    }

    /**
     * Resolves the SettingsManager once per call and hands it, with the module, to the overload
     * below, which does the null check.
     */
    public static ExperimentsStorage provideExperiments(CoreModule module, Provider<SettingsManager> settingsProvider) {
        return ExperimentsFactory.provideExperiments(module, settingsProvider.get());
    }

    public static ExperimentsStorage provideExperiments(CoreModule module, SettingsManager accessor) {
        return Preconditions.checkNotNull(module.provideExperiments(accessor), "Cannot return null from a non-@Nullable @Provides method");
    }
}
