/*
 * Produces the ServiceConfig that runs CopyDiskDatabaseCommand on ThreadPools.userOpsExecutor by
 * way of ContextModule.provideCopyDiskDatabaseService; get() reaches it through createService,
 * create and provideService.
 */
package ru.yandex.blackwolf;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.service.ServiceConfig;

public final class OptionsSource implements dagger.internal.Factory {
    /**
     * Set once in the constructor and only read afterwards.
     */
    private Provider<CopyDiskDatabaseCommand> provider;

    public OptionsSource(Provider<CopyDiskDatabaseCommand> provider) {
        this.provider = provider;
    }

    public static ServiceConfig create(
            Provider<CopyDiskDatabaseCommand> commandHandlerFactoryProvider) {
        return provideService(commandHandlerFactoryProvider);
    }

    public static ServiceConfig provideService(
            Provider<CopyDiskDatabaseCommand> commandHandlerFactoryProvider) {
        // This factory adds nothing but the null check; the executor choice and construction
        // happen in ContextModule.
        return Preconditions.checkNotNull(
                ContextModule.provideCopyDiskDatabaseService(commandHandlerFactoryProvider),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public ServiceConfig createService() {
        return create(this.provider);
    }

    @Override
    public Object get() {
        return createService();
    }
}
