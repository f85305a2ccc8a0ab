/*
 * Supplies a GreenBLToggle to Dagger. get() fetches an ExperimentsStorage from the provider each
 * time and hands it to FeatureToggleModule.provideGreenBlToggle. checkNotNull turns a null result
 * from that module method into a NullPointerException instead of returning it.
 */
package ru.yandex.blackwolf;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.experiments.ExperimentsStorage;
import ru.yandex.blackwolf.features.GreenBLToggle;

public final class ExperimentFlagsFactory implements dagger.internal.Factory {
    private final Provider<ExperimentsStorage> experimentsProvider;

    public ExperimentFlagsFactory(Provider<ExperimentsStorage> experimentsProvider2) {
        this.experimentsProvider = experimentsProvider2;
    }

    public GreenBLToggle createInstance() {
        return provideInstanceByFactory(experimentsProvider);
    }

    public static GreenBLToggle provideInstanceByFactory(Provider<ExperimentsStorage> experimentsProvider2) {
        // Reads the storage when a toggle is requested, not at construction, so the factory can be
        // built before the storage is available.
        return provideGreenBlToggle(experimentsProvider2.get());
    }

    public static GreenBLToggle provideGreenBlToggle(ExperimentsStorage experimentsStorage) {
        return Preconditions.checkNotNull(FeatureToggleModule.provideGreenBlToggle(experimentsStorage), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ExperimentFlagsFactory create(Provider<ExperimentsStorage> experimentsProvider2) {
        return new ExperimentFlagsFactory(experimentsProvider2);
    }

    @Override
    public Object get() {
        return createInstance();
    }
}
