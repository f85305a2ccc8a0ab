/*
 * Supplies an AlbumsFeatureConfig to Dagger, built by ToggleProviders.createGalleryAlbumsConfig
 * from two inputs: an ExperimentsStorage and a ReadonlyAlbumsToggle, which is the type
 * ExperimentPolicyFactory produces. Both providers are read on each get(), and the module result
 * is null-checked before it is returned.
 */
package ru.yandex.blackwolf;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.experiments.ExperimentsStorage;
import ru.yandex.blackwolf.features.ReadonlyAlbumsToggle;
import ru.yandex.blackwolf.gallery.AlbumsFeatureConfig;

public final class GalleryFactory implements dagger.internal.Factory {
    private final Provider<ExperimentsStorage> experimentsProvider;
    private final Provider<ReadonlyAlbumsToggle> policyProvider;

    public GalleryFactory(Provider<ExperimentsStorage> experimentsProvider2, Provider<ReadonlyAlbumsToggle> policyProvider2) {
        this.experimentsProvider = experimentsProvider2;
        this.policyProvider = policyProvider2;
    }

    public AlbumsFeatureConfig createInstance() {
        return provideInstanceByFactory(experimentsProvider, policyProvider);
    }

    public static AlbumsFeatureConfig provideInstanceByFactory(Provider<ExperimentsStorage> experimentsProvider2, Provider<ReadonlyAlbumsToggle> policyProvider2) {
        // Java evaluates arguments left to right, so the storage provider is always called before
        // the toggle provider.
        return createGalleryAlbumsConfig(experimentsProvider2.get(), policyProvider2.get());
    }

    public static AlbumsFeatureConfig createGalleryAlbumsConfig(ExperimentsStorage experimentsStorage, ReadonlyAlbumsToggle readonlyAlbumsToggle) {
        // A null config from the module method becomes a NullPointerException with this message.
        return Preconditions.checkNotNull(ToggleProviders.createGalleryAlbumsConfig(experimentsStorage, readonlyAlbumsToggle), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static GalleryFactory create(Provider<ExperimentsStorage> experimentsProvider2, Provider<ReadonlyAlbumsToggle> policyProvider2) {
        return new GalleryFactory(experimentsProvider2, policyProvider2);
    }

    @Override
    public Object get() {
        return createInstance();
    }
}
