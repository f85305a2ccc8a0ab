/*
 * Supplies a RequestTrackerListener by asking the module's selectRequestTracker to choose between
 * a DiskServiceController and a JobSchedulerController. get() turns the stored providers into new
 * Lazy wrappers on every call and runs the static path, which rejects a null choice. Nothing is
 * cached in this class, so each get() asks the module again.
 */
package ru.yandex.blackwolf;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.service.DiskServiceController;
import ru.yandex.blackwolf.service.JobSchedulerController;
import ru.yandex.blackwolf.service.RequestTrackerListener;

/**
 * The module receives Lazy wrappers rather than instances, so neither controller is built unless
 * selectRequestTracker actually calls get() on it.
 */
public final class AlbumServiceFactory implements Factory<RequestTrackerListener> {
    private final CoreModule module;

    private final Provider<DiskServiceController> serviceProvider;

    private final Provider<JobSchedulerController> settingsProvider;

    public AlbumServiceFactory(CoreModule module, Provider<DiskServiceController> serviceProvider,
                               Provider<JobSchedulerController> settingsProvider) {
        this.module = module;
        this.serviceProvider = serviceProvider;
        this.settingsProvider = settingsProvider;
    }

    /**
     * Preconditions.checkNotNull throws NullPointerException with the given message if the module
     * returns null, so a caller never receives null from here.
     */
    public static RequestTrackerListener provideAlbumService(CoreModule module, Lazy<DiskServiceController> serviceLazy,
                                                       Lazy<JobSchedulerController> settingsLazy) {
        RequestTrackerListener albumService = module.selectRequestTracker(serviceLazy, settingsLazy);
        return Preconditions.checkNotNull(albumService, "Cannot return null from a non-@Nullable @Provides method");
    }

    public static RequestTrackerListener provideAlbumServiceFromProviders(CoreModule module,
                                                                    Provider<DiskServiceController> serviceProvider, Provider<JobSchedulerController> settingsProvider) {
        // DoubleCheck.lazy memoizes the first get() of each wrapper, so within one selection each
        // controller is built at most once. New wrappers are made on every call, so nothing is
        // shared between separate get() calls.
        return provideAlbumService(module, DoubleCheck.lazy(serviceProvider), DoubleCheck.lazy(settingsProvider));
    }

    public static AlbumServiceFactory create(CoreModule module, Provider<DiskServiceController> serviceProvider,
                                             Provider<JobSchedulerController> settingsProvider) {
        return new AlbumServiceFactory(module, serviceProvider, settingsProvider);
    }

    @Override
    public RequestTrackerListener get() {
        return provideAlbumServiceFromProviders(module, serviceProvider, settingsProvider);
    }
}
