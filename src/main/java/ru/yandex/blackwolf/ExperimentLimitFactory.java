/*
 * Supplies a LimitedVideoToggle to Dagger by handing an ExperimentsStorage to
 * FeatureToggleModule.provideLimitedVideoToggle. Neither the constructor nor create touches the
 * provider; the storage is fetched once per call, only when get() or createInstance() runs.
 */
package ru.yandex.blackwolf;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.experiments.ExperimentsStorage;
import ru.yandex.blackwolf.features.LimitedVideoToggle;

public final class ExperimentLimitFactory implements dagger.internal.Factory {
    private final Provider<ExperimentsStorage> experimentsProvider;

    public ExperimentLimitFactory(Provider<ExperimentsStorage> experimentsProvider2) {
        this.experimentsProvider = experimentsProvider2;
    }

    public LimitedVideoToggle createInstance() {
        return provideInstanceByFactory(experimentsProvider);
    }

    public static LimitedVideoToggle provideInstanceByFactory(Provider<ExperimentsStorage> experimentsProvider2) {
        return provideLimitedVideoToggle(experimentsProvider2.get());
    }

    public static LimitedVideoToggle provideLimitedVideoToggle(ExperimentsStorage experimentsStorage) {
        // A null toggle from the module fails fast here with a NullPointerException carrying this
        // message.
        return Preconditions.checkNotNull(FeatureToggleModule.provideLimitedVideoToggle(experimentsStorage), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ExperimentLimitFactory create(Provider<ExperimentsStorage> experimentsProvider2) {
        return new ExperimentLimitFactory(experimentsProvider2);
    }

    @Override
    public Object get() {
        return createInstance();
    }
}
