/*
 * Provides a RequestListener chosen by CoreModule.selectSyncService from a CommandDispatcher and a
 * JobStarter. Each provider is wrapped in a Dagger Lazy before it reaches the module. Neither
 * dependency is built until the module calls get() on it, and one the module never touches is not
 * created along this path.
 */
package ru.yandex.blackwolf;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.service.CommandDispatcher;
import ru.yandex.blackwolf.service.JobStarter;
import ru.yandex.blackwolf.service.RequestListener;

public final class ServiceWrapperFactory implements Factory {
    private final CoreModule module;
    private final Provider<CommandDispatcher> serviceProvider;
    private final Provider<JobStarter> workerProvider;

    public ServiceWrapperFactory(CoreModule module, Provider<CommandDispatcher> serviceProvider, Provider<JobStarter> workerProvider) {
        this.module = module;
        this.serviceProvider = serviceProvider;
        this.workerProvider = workerProvider;
    }

    public RequestListener provideServiceWrapper() {
        return ServiceWrapperFactory.provideServiceWrapper(this.module, this.serviceProvider, this.workerProvider);
    }

    @Override
    public Object get() {
        return provideServiceWrapper();
    }

    public static ServiceWrapperFactory create(CoreModule module, Provider<CommandDispatcher> serviceProvider, Provider<JobStarter> workerProvider) {
        return new ServiceWrapperFactory(module, serviceProvider, workerProvider);
    }

    public static RequestListener provideServiceWrapper(CoreModule module, Provider<CommandDispatcher> serviceProvider, Provider<JobStarter> workerProvider) {
        // DoubleCheck.lazy memoizes: the first get() on each Lazy resolves its provider, and later
        // calls return that same value. New Lazy wrappers are made on every call here, so caching
        // holds only within the wrappers handed to one module call.
        return ServiceWrapperFactory.provideServiceWrapper(module, DoubleCheck.lazy(serviceProvider), DoubleCheck.lazy(workerProvider));
    }

    public static RequestListener provideServiceWrapper(CoreModule module, Lazy<CommandDispatcher> serviceStarter, Lazy<JobStarter> workerStarter) {
        // If the module returns null, NullPointerException is thrown with this message.
        return Preconditions.checkNotNull(module.selectSyncService(serviceStarter, workerStarter), "Cannot return null from a non-@Nullable @Provides method");
    }
}
