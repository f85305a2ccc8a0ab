/*
 * Builds the ServiceConfig that runs CleanupDownloadsCommandHandler on
 * ThreadPools.downloadExecutor, via ContextModule.provideDownloadService. get() builds a new one
 * on each call by way of createService and the static create, and this class never resolves the
 * Provider.
 */
package ru.yandex.blackwolf;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.download.CleanupDownloadsCommandHandler;
import ru.yandex.blackwolf.service.ServiceConfig;

public final class DefaultOptionsSource implements dagger.internal.Factory {
    private Provider<CleanupDownloadsCommandHandler> provider;

    public DefaultOptionsSource(Provider<CleanupDownloadsCommandHandler> provider) {
        this.provider = provider;
    }

    public static ServiceConfig create(
            Provider<CleanupDownloadsCommandHandler> commandHandlerFactoryProvider) {
        return provideService(commandHandlerFactoryProvider);
    }

    public static ServiceConfig provideService(
            Provider<CleanupDownloadsCommandHandler> commandHandlerFactoryProvider) {
        // A null result is rejected with this message before it can be returned.
        return Preconditions.checkNotNull(
                ContextModule.provideDownloadService(commandHandlerFactoryProvider),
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
