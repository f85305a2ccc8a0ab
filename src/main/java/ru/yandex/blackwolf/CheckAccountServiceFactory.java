/*
 * Supplies a ServiceConfig that runs CheckAccountCommand on ThreadPools.syncExecutor. The stored
 * Provider is passed, unresolved, through create and provideService into
 * ContextModule.provideCheckAccountService.
 */
package ru.yandex.blackwolf;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.commonactions.CheckAccountCommand;
import ru.yandex.blackwolf.service.ServiceConfig;

public final class CheckAccountServiceFactory implements dagger.internal.Factory {
    private Provider<CheckAccountCommand> provider;

    public CheckAccountServiceFactory(Provider<CheckAccountCommand> provider) {
        this.provider = provider;
    }

    public static ServiceConfig create(
            Provider<CheckAccountCommand> commandHandlerFactoryProvider) {
        return provideService(commandHandlerFactoryProvider);
    }

    public static ServiceConfig provideService(
            Provider<CheckAccountCommand> commandHandlerFactoryProvider) {
        // checkNotNull rejects a null result with the stated message.
        return Preconditions.checkNotNull(
                ContextModule.provideCheckAccountService(commandHandlerFactoryProvider),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public ServiceConfig createService() {
        return create(this.provider);
    }

    /**
     * Returns a new ServiceConfig on each call, because ContextModule constructs one every time;
     * nothing is cached here.
     */
    @Override
    public Object get() {
        return createService();
    }
}
