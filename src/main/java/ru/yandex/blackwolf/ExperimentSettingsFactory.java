/*
 * Supplies an Http2Toggle to Dagger from FeatureToggleModule.provideHttp2Toggle, using the
 * ExperimentsStorage fetched on each get(). OverridingDns takes this toggle type as a constructor
 * argument.
 */
package ru.yandex.blackwolf;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.experiments.ExperimentsStorage;
import ru.yandex.blackwolf.features.Http2Toggle;

public final class ExperimentSettingsFactory implements dagger.internal.Factory {
    private final Provider<ExperimentsStorage> experimentsProvider;

    public ExperimentSettingsFactory(Provider<ExperimentsStorage> experimentsProvider2) {
        this.experimentsProvider = experimentsProvider2;
    }

    public Http2Toggle createInstance() {
        return provideInstanceByFactory(experimentsProvider);
    }

    public static Http2Toggle provideInstanceByFactory(Provider<ExperimentsStorage> experimentsProvider2) {
        return provideHttp2Toggle(experimentsProvider2.get());
    }

    public static Http2Toggle provideHttp2Toggle(ExperimentsStorage experimentsStorage) {
        // Throws NullPointerException with this message if the module method returns null.
        return Preconditions.checkNotNull(FeatureToggleModule.provideHttp2Toggle(experimentsStorage), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ExperimentSettingsFactory create(Provider<ExperimentsStorage> experimentsProvider2) {
        return new ExperimentSettingsFactory(experimentsProvider2);
    }

    @Override
    public Object get() {
        return createInstance();
    }
}
