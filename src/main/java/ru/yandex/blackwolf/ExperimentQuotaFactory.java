/*
 * Supplies a SeparatedAutouploadToggle to Dagger. get(), createInstance() and
 * provideInstanceByFactory form a chain that reads the ExperimentsStorage provider once per call
 * and passes the storage to FeatureToggleModule.provideSeparatedAutouploadToggle.
 */
package ru.yandex.blackwolf;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.experiments.ExperimentsStorage;
import ru.yandex.blackwolf.features.SeparatedAutouploadToggle;

public final class ExperimentQuotaFactory implements dagger.internal.Factory {
    private final Provider<ExperimentsStorage> experimentsProvider;

    public ExperimentQuotaFactory(Provider<ExperimentsStorage> experimentsProvider2) {
        this.experimentsProvider = experimentsProvider2;
    }

    public SeparatedAutouploadToggle createInstance() {
        return provideInstanceByFactory(experimentsProvider);
    }

    public static SeparatedAutouploadToggle provideInstanceByFactory(Provider<ExperimentsStorage> experimentsProvider2) {
        // Calls the provider here rather than in the constructor, so the storage is requested only
        // when a toggle is actually needed.
        return provideSeparatedAutouploadToggle(experimentsProvider2.get());
    }

    public static SeparatedAutouploadToggle provideSeparatedAutouploadToggle(ExperimentsStorage experimentsStorage) {
        // The module method must not return null; checkNotNull turns a null into a
        // NullPointerException with this message.
        return Preconditions.checkNotNull(FeatureToggleModule.provideSeparatedAutouploadToggle(experimentsStorage), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ExperimentQuotaFactory create(Provider<ExperimentsStorage> experimentsProvider2) {
        return new ExperimentQuotaFactory(experimentsProvider2);
    }

    @Override
    public Object get() {
        return createInstance();
    }
}
