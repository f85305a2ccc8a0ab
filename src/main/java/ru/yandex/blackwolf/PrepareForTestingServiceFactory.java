/*
 * Builds the ServiceConfig that runs PrepareForTestingCommandHandler on
 * AppExecutors.directExecutor, the only ContextModule mapping that uses it, via
 * ContextModule.providePrepareForTestingService. get() delegates through createService and create.
 */
package ru.yandex.blackwolf;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.service.ServiceConfig;

public final class PrepareForTestingServiceFactory implements dagger.internal.Factory {
    private Provider<PrepareForTestingCommandHandler> provider;

    public PrepareForTestingServiceFactory(Provider<PrepareForTestingCommandHandler> provider) {
        this.provider = provider;
    }

    public static ServiceConfig create(
            Provider<PrepareForTestingCommandHandler> commandHandlerFactoryProvider) {
        return provideService(commandHandlerFactoryProvider);
    }

    public static ServiceConfig provideService(
            Provider<PrepareForTestingCommandHandler> commandHandlerFactoryProvider) {
        // A null result fails here with this message; otherwise the ServiceConfig is returned as
        // ContextModule built it.
        return Preconditions.checkNotNull(
                ContextModule.providePrepareForTestingService(commandHandlerFactoryProvider),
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
