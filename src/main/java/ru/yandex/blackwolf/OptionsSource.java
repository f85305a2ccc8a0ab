package ru.yandex.blackwolf;

import d.a.i;

import javax.inject.Provider;

import ru.yandex.blackwolf.service.ServiceConfig;

/**
 * Builds the ServiceConfig for CopyDiskDatabaseCommand from
 * ContextModule.provideCopyDiskDatabaseService, which pairs it with ThreadPools.userOpsExecutor.
 */
public final class OptionsSource implements d.a.d_2 {
    private Provider<CopyDiskDatabaseCommand> provider;

    public static ServiceConfig create(
            Provider<CopyDiskDatabaseCommand> commandHandlerFactoryProvider) {
        return provideService(commandHandlerFactoryProvider);
    }

    public static ServiceConfig provideService(
            Provider<CopyDiskDatabaseCommand> commandHandlerFactoryProvider) {
        return i.a(
                ContextModule.provideCopyDiskDatabaseService(commandHandlerFactoryProvider),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public ServiceConfig createService() {
        return create(this.provider);
    }

    /**
     * Returns the same config as createService, typed as Object.
     */
    @Override
    public Object get_2() {
        return createService();
    }
}
