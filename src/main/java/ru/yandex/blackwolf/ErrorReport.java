/*
 * Supplies a ServiceConfig that runs RemoveDownloadTaskHandler on ThreadPools.userOpsExecutor by
 * calling ContextModule.provideRemoveDownloadTaskService. get() and the static create() share one
 * path through provideService, which null-checks the result.
 */
package ru.yandex.blackwolf;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.service.RemoveDownloadTaskHandler;
import ru.yandex.blackwolf.service.ServiceConfig;

public final class ErrorReport implements dagger.internal.Factory {
    private Provider<RemoveDownloadTaskHandler> provider;

    public ErrorReport(Provider<RemoveDownloadTaskHandler> provider) {
        this.provider = provider;
    }

    public static ServiceConfig create(
            Provider<RemoveDownloadTaskHandler> commandHandlerFactoryProvider) {
        return provideService(commandHandlerFactoryProvider);
    }

    public static ServiceConfig provideService(
            Provider<RemoveDownloadTaskHandler> commandHandlerFactoryProvider) {
        return Preconditions.checkNotNull(
                ContextModule.provideRemoveDownloadTaskService(commandHandlerFactoryProvider),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public ServiceConfig createService() {
        return create(this.provider);
    }

    /**
     * Each call constructs a separate ServiceConfig, so two lookups receive distinct objects built
     * from the same stored Provider and the same executor field.
     */
    @Override
    public Object get() {
        return createService();
    }
}
