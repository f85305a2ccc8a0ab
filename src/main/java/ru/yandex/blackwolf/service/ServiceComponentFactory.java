/*
 * Builds a JobStarter for dependency injection from four providers: CommandExecutor,
 * CommandJobInfoFactory, JobStore and JobSchedulingService. Each of them is resolved on every
 * provide() or get() call, so every call returns a new JobStarter. create() only wraps the
 * providers, and provideInstance() is the static path both instance methods use.
 */
package ru.yandex.blackwolf.service;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.service.jobstore.JobStore;

public final class ServiceComponentFactory implements Factory {
    private final Provider<CommandExecutor> registryProvider;
    private final Provider<CommandJobInfoFactory> dispatcherProvider;
    private final Provider<JobStore> jobStoreProvider;
    private final Provider<JobSchedulingService> settingsProvider;

    /**
     * Only stores the providers; nothing is resolved until a JobStarter is requested.
     */
    public ServiceComponentFactory(Provider<CommandExecutor> registryProvider, Provider<CommandJobInfoFactory> dispatcherProvider, Provider<JobStore> jobStoreProvider, Provider<JobSchedulingService> settingsProvider) {
        this.registryProvider = registryProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.jobStoreProvider = jobStoreProvider;
        this.settingsProvider = settingsProvider;
    }

    public static JobStarter provideInstance(Provider<CommandExecutor> registryProvider, Provider<CommandJobInfoFactory> dispatcherProvider, Provider<JobStore> jobStoreProvider, Provider<JobSchedulingService> settingsProvider) {
        // Providers are resolved in argument order and passed positionally; a null from any of
        // them reaches the JobStarter constructor unchecked.
        return new JobStarter(registryProvider.get(), dispatcherProvider.get(), jobStoreProvider.get(), settingsProvider.get());
    }

    public static ServiceComponentFactory create(Provider<CommandExecutor> registryProvider,
            Provider<CommandJobInfoFactory> dispatcherProvider,
            Provider<JobStore> jobStoreProvider,
            Provider<JobSchedulingService> settingsProvider) {
        return new ServiceComponentFactory(registryProvider, dispatcherProvider, jobStoreProvider, settingsProvider);
    }

    public JobStarter provide() {
        return provideInstance(registryProvider, dispatcherProvider, jobStoreProvider, settingsProvider);
    }

    /**
     * Raw Factory entry; callers receive Object and cast it to JobStarter.
     */
    @Override
    public Object get() {
        return provide();
    }
}
