/*
 * Builds the ServiceConfig that runs InvalidatePinCodeCommandExecutor on
 * AppExecutors.seldomExecutor, using ContextModule.providePinService. The instance get() and the
 * static create() both reach provideService, where the result is null-checked.
 */
package ru.yandex.blackwolf;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.pin.InvalidatePinCodeCommandExecutor;
import ru.yandex.blackwolf.service.ServiceConfig;

public final class Checker implements dagger.internal.Factory {
    private Provider<InvalidatePinCodeCommandExecutor> provider;

    public Checker(Provider<InvalidatePinCodeCommandExecutor> provider) {
        this.provider = provider;
    }

    public static ServiceConfig create(
            Provider<InvalidatePinCodeCommandExecutor> commandHandlerFactoryProvider) {
        return provideService(commandHandlerFactoryProvider);
    }

    public static ServiceConfig provideService(
            Provider<InvalidatePinCodeCommandExecutor> commandHandlerFactoryProvider) {
        // If ContextModule yields null, the failure surfaces here with this message rather than
        // where the ServiceConfig is first used.
        return Preconditions.checkNotNull(
                ContextModule.providePinService(commandHandlerFactoryProvider),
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
