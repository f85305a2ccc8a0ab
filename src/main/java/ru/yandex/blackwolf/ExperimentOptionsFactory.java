/*
 * Supplies a PhotostreamDirDisabledToggle to Dagger. Each get() goes through createInstance and
 * provideInstanceByFactory, which read an ExperimentsStorage from the provider and pass it to
 * FeatureToggleModule.providePhotostreamSpecialDirToggle. The static entry points let a caller
 * skip the provider and pass a storage directly.
 */
package ru.yandex.blackwolf;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.experiments.ExperimentsStorage;
import ru.yandex.blackwolf.features.PhotostreamDirDisabledToggle;

public final class ExperimentOptionsFactory implements dagger.internal.Factory {
    private final Provider<ExperimentsStorage> experimentsProvider;

    public ExperimentOptionsFactory(Provider<ExperimentsStorage> experimentsProvider2) {
        this.experimentsProvider = experimentsProvider2;
    }

    public PhotostreamDirDisabledToggle createInstance() {
        return provideInstanceByFactory(experimentsProvider);
    }

    public static PhotostreamDirDisabledToggle provideInstanceByFactory(Provider<ExperimentsStorage> experimentsProvider2) {
        return providePhotostreamSpecialDirToggle(experimentsProvider2.get());
    }

    public static PhotostreamDirDisabledToggle providePhotostreamSpecialDirToggle(ExperimentsStorage experimentsStorage) {
        // checkNotNull throws NullPointerException with this message if the module method returns
        // null, so callers never receive a null toggle.
        return Preconditions.checkNotNull(FeatureToggleModule.providePhotostreamSpecialDirToggle(experimentsStorage), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ExperimentOptionsFactory create(Provider<ExperimentsStorage> experimentsProvider2) {
        return new ExperimentOptionsFactory(experimentsProvider2);
    }

    @Override
    public Object get() {
        return createInstance();
    }
}
