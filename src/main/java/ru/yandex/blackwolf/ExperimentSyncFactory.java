/*
 * Supplies a StopTasksSchedulingToggle to Dagger. get() reads the ExperimentsStorage provider,
 * passes the storage to FeatureToggleModule.provideStopTasksSchedulingToggle, then null-checks the
 * result. create and the static provide methods let callers reuse the same path without an
 * instance.
 */
package ru.yandex.blackwolf;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.experiments.ExperimentsStorage;
import ru.yandex.blackwolf.features.StopTasksSchedulingToggle;

public final class ExperimentSyncFactory implements dagger.internal.Factory {
    private final Provider<ExperimentsStorage> experimentsProvider;

    public ExperimentSyncFactory(Provider<ExperimentsStorage> experimentsProvider2) {
        this.experimentsProvider = experimentsProvider2;
    }

    public StopTasksSchedulingToggle createInstance() {
        return provideInstanceByFactory(experimentsProvider);
    }

    public static StopTasksSchedulingToggle provideInstanceByFactory(Provider<ExperimentsStorage> experimentsProvider2) {
        return provideStopTasksSchedulingToggle(experimentsProvider2.get());
    }

    public static StopTasksSchedulingToggle provideStopTasksSchedulingToggle(ExperimentsStorage experimentsStorage) {
        // checkNotNull throws NullPointerException with this message when the module returns null,
        // so a null toggle never reaches the dependency graph.
        return Preconditions.checkNotNull(FeatureToggleModule.provideStopTasksSchedulingToggle(experimentsStorage), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ExperimentSyncFactory create(Provider<ExperimentsStorage> experimentsProvider2) {
        return new ExperimentSyncFactory(experimentsProvider2);
    }

    @Override
    public Object get() {
        return createInstance();
    }
}
