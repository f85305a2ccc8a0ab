/*
 * Supplies AdSettings to Dagger. On every get() it fetches an ExperimentsStorage, a Context and a
 * boolean from their providers and passes them to ToggleProviders.createAdsInFeedSettings. The
 * module result is null-checked before it is returned, and the static methods allow building from
 * providers or from plain values.
 */
package ru.yandex.blackwolf;

import android.content.Context;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.experiments.ExperimentsStorage;
import ru.yandex.blackwolf.features.AdSettings;

public final class ExperimentContextFactory implements dagger.internal.Factory {
    private final Provider<ExperimentsStorage> experimentsProvider;
    private final Provider<Context> contextProvider;
    private final Provider<Boolean> enabledProvider;

    public ExperimentContextFactory(Provider<ExperimentsStorage> experimentsProvider2, Provider<Context> contextProvider2, Provider<Boolean> enabledProvider2) {
        this.experimentsProvider = experimentsProvider2;
        this.contextProvider = contextProvider2;
        this.enabledProvider = enabledProvider2;
    }

    public AdSettings createInstance() {
        return provideInstanceByFactory(experimentsProvider, contextProvider, enabledProvider);
    }

    public static AdSettings provideInstanceByFactory(Provider<ExperimentsStorage> experimentsProvider2, Provider<Context> contextProvider2, Provider<Boolean> enabledProvider2) {
        // The Boolean is unboxed here, so a provider that returns null throws NullPointerException
        // before the module method runs.
        return createAdsInFeedSettings(experimentsProvider2.get(), contextProvider2.get(), enabledProvider2.get().booleanValue());
    }

    public static AdSettings createAdsInFeedSettings(ExperimentsStorage experimentsStorage, Context context, boolean enabled) {
        // Dagger's checkNotNull throws NullPointerException with this message if the module
        // returns null.
        return Preconditions.checkNotNull(ToggleProviders.createAdsInFeedSettings(experimentsStorage, context, enabled), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ExperimentContextFactory create(Provider<ExperimentsStorage> experimentsProvider2, Provider<Context> contextProvider2, Provider<Boolean> enabledProvider2) {
        return new ExperimentContextFactory(experimentsProvider2, contextProvider2, enabledProvider2);
    }

    @Override
    public Object get() {
        return createInstance();
    }
}
