/*
 * Produces the ServiceConfig that runs OnNetworkConnectedHandler on
 * ThreadPools.uiFeedbackExecutor, through ContextModule.provideService. get() goes via
 * createService and the static create, and the stored Provider is forwarded without being
 * resolved.
 */
package ru.yandex.blackwolf;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.service.ServiceConfig;

public final class UploadKeys implements dagger.internal.Factory {
    private Provider<OnNetworkConnectedHandler> provider;

    public UploadKeys(Provider<OnNetworkConnectedHandler> provider) {
        this.provider = provider;
    }

    public static ServiceConfig create(
            Provider<OnNetworkConnectedHandler> commandHandlerFactoryProvider) {
        return provideService(commandHandlerFactoryProvider);
    }

    public static ServiceConfig provideService(
            Provider<OnNetworkConnectedHandler> commandHandlerFactoryProvider) {
        // Fails with this message if ContextModule returns null, so the caller never receives a
        // null ServiceConfig.
        return Preconditions.checkNotNull(
                ContextModule.provideService(commandHandlerFactoryProvider),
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
