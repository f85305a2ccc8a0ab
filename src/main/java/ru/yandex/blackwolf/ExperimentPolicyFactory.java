/*
 * Supplies a ReadonlyAlbumsToggle to Dagger from FeatureToggleModule.provideReadonlyAlbumsToggle,
 * using the ExperimentsStorage fetched from the provider on each get(). GalleryFactory takes the
 * same toggle type as one of its inputs.
 */
package ru.yandex.blackwolf;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.experiments.ExperimentsStorage;
import ru.yandex.blackwolf.features.ReadonlyAlbumsToggle;

public final class ExperimentPolicyFactory implements dagger.internal.Factory {
    private final Provider<ExperimentsStorage> experimentsProvider;

    public ExperimentPolicyFactory(Provider<ExperimentsStorage> experimentsProvider2) {
        this.experimentsProvider = experimentsProvider2;
    }

    public ReadonlyAlbumsToggle createInstance() {
        return provideInstanceByFactory(experimentsProvider);
    }

    public static ReadonlyAlbumsToggle provideInstanceByFactory(Provider<ExperimentsStorage> experimentsProvider2) {
        return provideReadonlyAlbumsToggle(experimentsProvider2.get());
    }

    public static ReadonlyAlbumsToggle provideReadonlyAlbumsToggle(ExperimentsStorage experimentsStorage) {
        // A null from the module method becomes a NullPointerException with this message instead
        // of a null dependency.
        return Preconditions.checkNotNull(FeatureToggleModule.provideReadonlyAlbumsToggle(experimentsStorage), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ExperimentPolicyFactory create(Provider<ExperimentsStorage> experimentsProvider2) {
        return new ExperimentPolicyFactory(experimentsProvider2);
    }

    @Override
    public Object get() {
        return createInstance();
    }
}
