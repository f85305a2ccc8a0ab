/*
 * Supplies a ServiceConfig tying PrepareToDownloadCommand to ThreadPools.uiFeedbackExecutor
 * through ContextModule.providePrepareToDownloadService. Each get() passes the stored Provider
 * down through createService, create and provideService, and returns a freshly built, null-checked
 * ServiceConfig.
 */
package ru.yandex.blackwolf;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.commonactions.PrepareToDownloadCommand;
import ru.yandex.blackwolf.service.ServiceConfig;

public final class PrepareToDownloadServiceFactory implements dagger.internal.Factory {
    private Provider<PrepareToDownloadCommand> provider;

    /**
     * Only stores the Provider, so constructing this factory creates no command instance.
     */
    public PrepareToDownloadServiceFactory(Provider<PrepareToDownloadCommand> provider) {
        this.provider = provider;
    }

    public static ServiceConfig create(
            Provider<PrepareToDownloadCommand> commandHandlerFactoryProvider) {
        return provideService(commandHandlerFactoryProvider);
    }

    public static ServiceConfig provideService(
            Provider<PrepareToDownloadCommand> commandHandlerFactoryProvider) {
        return Preconditions.checkNotNull(
                ContextModule.providePrepareToDownloadService(commandHandlerFactoryProvider),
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
