/*
 * Creates the ServiceConfig that places ChangeAccountCommand on ThreadPools.userOpsExecutor,
 * delegating to ContextModule.provideCommonActionsService. The Provider given to the constructor
 * is stored and passed on unchanged on every get().
 */
package ru.yandex.blackwolf;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.commonactions.ChangeAccountCommand;
import ru.yandex.blackwolf.service.ServiceConfig;

public final class CommonActionsFactory2 implements dagger.internal.Factory {
    private Provider<ChangeAccountCommand> provider;

    public CommonActionsFactory2(Provider<ChangeAccountCommand> provider) {
        this.provider = provider;
    }

    public static ServiceConfig create(
            Provider<ChangeAccountCommand> commandHandlerFactoryProvider) {
        return provideService(commandHandlerFactoryProvider);
    }

    public static ServiceConfig provideService(
            Provider<ChangeAccountCommand> commandHandlerFactoryProvider) {
        // A null ServiceConfig becomes a failure here, carrying the message below, so callers of
        // get() never receive null.
        return Preconditions.checkNotNull(
                ContextModule.provideCommonActionsService(commandHandlerFactoryProvider),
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
