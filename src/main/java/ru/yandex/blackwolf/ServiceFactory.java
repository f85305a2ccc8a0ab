/*
 * Provides a CommandScheduler chosen by CoreModule.selectServiceBinder from two candidates, a
 * LegacyCommandScheduler and a JobCommandScheduler. Unlike most of the other factories, it hands
 * the providers themselves to the module rather than resolving them first. The module can
 * therefore call get() on just the one it picks and leave the other unbuilt.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.service.CommandScheduler;
import ru.yandex.blackwolf.service.jobs.JobCommandScheduler;
import ru.yandex.blackwolf.service.commands.LegacyCommandScheduler;

public final class ServiceFactory implements Factory {
    private final CoreModule module;
    private final Provider<LegacyCommandScheduler> serviceProvider;
    private final Provider<JobCommandScheduler> workerProvider;

    public ServiceFactory(CoreModule module, Provider<LegacyCommandScheduler> serviceProvider, Provider<JobCommandScheduler> workerProvider) {
        this.module = module;
        this.serviceProvider = serviceProvider;
        this.workerProvider = workerProvider;
    }

    public CommandScheduler provideService() {
        return ServiceFactory.provideService(this.module, this.serviceProvider, this.workerProvider);
    }

    @Override
    public Object get() {
        return provideService();
    }

    public static ServiceFactory create(CoreModule module, Provider<LegacyCommandScheduler> serviceProvider, Provider<JobCommandScheduler> workerProvider) {
        return new ServiceFactory(module, serviceProvider, workerProvider);
    }

    /**
     * No provider is resolved here; both are passed unchanged to proxyProvideService.
     */
    public static CommandScheduler provideService(CoreModule module, Provider<LegacyCommandScheduler> serviceProvider, Provider<JobCommandScheduler> workerProvider) {
        return ServiceFactory.proxyProvideService(module, serviceProvider, workerProvider);
    }

    public static CommandScheduler proxyProvideService(CoreModule module, Provider<LegacyCommandScheduler> serviceProvider, Provider<JobCommandScheduler> workerProvider) {
        // Whichever scheduler the module selects must be non-null, or NullPointerException is
        // thrown with this message.
        return Preconditions.checkNotNull(module.selectServiceBinder(serviceProvider, workerProvider), "Cannot return null from a non-@Nullable @Provides method");
    }
}
